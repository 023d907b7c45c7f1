/*
 * Saves bitmaps as PNG files under one external-storage directory for sharing, and renders views
 * into bitmaps. In a typical flow, measureAndDraw or measureViewToBitmap measures and lays out a
 * view, drawViewToBitmap paints it, and saveBitmapToPath writes it to one of the fixed
 * get...PicPath locations, returning null on failure. Writes to those paths succeed only once the
 * directory exists, and getImageFile is what creates it.
 */
package com.fenvatia.haodong.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.fenvatia.scale.lib.util.DensityUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 保存截图，分享时使用.
 */
public class ShareImageUtils {

  /**
   * Resolved once, when the class loads; the trailing slash lets the getters below append bare
   * file names.
   */
  public static final String IMAGE_DIR = Environment
          .getExternalStorageDirectory().getAbsolutePath() + "/fenvatia/images/";

  /**
   * Create file to locate on sd card.
   */
  public static File getImageFile(final String filename) {
    // Returns null when external storage is not mounted or the directory cannot be created; only
    // the directory is made, and the returned File itself is not created.
    String fileDir = null;

    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
      fileDir = IMAGE_DIR;
    }

    if (fileDir == null) {
      return null;
    }

    File file = new File(fileDir);
    if (file != null && !file.exists()) {
      Log.i("Log", "fileDir is no exists!");
      boolean b = file.mkdirs();
      if (!b) {
        return null;
      }
    }
    return new File(fileDir, filename);
  }

  private static void saveBitmap(Bitmap bitmap, String filename) {

    FileOutputStream fOut = null;
    try {
      fOut = new FileOutputStream(filename);
      if (null != fOut) {
        // PNG is lossless, so the quality value of 100 has no effect; a false result is turned
        // into an IOException so that the catch below deletes the partial file.
        if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut)) {
          throw new IOException("compress failed");
        }
        fOut.flush();
        fOut.close();
      }
    } catch (Exception e) {
      e.printStackTrace();
      new File(filename).delete();
    } finally {
      try {
        if (null != fOut) {
          fOut.close();
          // Once the stream has opened, the bitmap is recycled even on failure, so callers must
          // not draw or save it again afterwards.
          if (null != bitmap) {
            bitmap.recycle();
          }
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Returns the given path, or null when the write failed.
   */
  public static String saveBitmapToPath(Bitmap bitmap, String path) {

    saveBitmap(bitmap, path);

    // Success is judged only by whether the file exists afterwards; a failed write deletes the
    // file, so the result is null.
    return new File(path).exists() ? path : null;
  }

  public static String getWeightSharePicPath() {
    return IMAGE_DIR + "shareWeightChangePic.png";
  }

  public static String getWalkSharePicPath() {
    return IMAGE_DIR + "shareWalkPic.png";
  }

  public static String getHealthSharePicPath() {
    return IMAGE_DIR + "shareHealthPic.png";
  }

  public static String getWeekReportPicPath() {
    return IMAGE_DIR + "shareWeekReportPic.png";
  }

  public static String getTrainReportPicPath() {
    return IMAGE_DIR + "shareTrainReportPic.png";
  }

  public static String getTargetSharePicPath() {
    return IMAGE_DIR + "shareTargetPic.png";
  }

  public static String getSignSharePicPath() {
    return IMAGE_DIR + "shareSignPic.png";
  }

  public static String getSignSharePicPathCopy() {
    return IMAGE_DIR + "shareSignPic.png";
  }

  public static String getCertificatePicPath() {
    return IMAGE_DIR + "shareCertificatePic.png";
  }

  private static Bitmap captureWindow(Activity context) {
    View view = context.getWindow().getDecorView();
    view.setDrawingCacheEnabled(true);
    view.buildDrawingCache();
    Bitmap b1 = view.getDrawingCache();
    view.setVisibility(View.VISIBLE);
    Rect frame = new Rect();
    context.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
    int statusBarHeight = frame.top;
    Bitmap b = Bitmap.createBitmap(b1, 0, statusBarHeight, DensityUtils.getScreenWidth(context),
            DensityUtils.getScreenSize(context).y - statusBarHeight);
    view.destroyDrawingCache();
    return b;
  }

  /**
   * 测量并绘制一张View大小的图片.可用于处理 View 有 wrap_content 的情况
   */
  public static Bitmap measureAndDraw(View view, int w, int h) {
    // EXACTLY forces the view to w by h pixels even when its layout params say wrap_content.
    return measureViewToBitmap(view, w, h, View.MeasureSpec.EXACTLY);
  }

  // 此方法为简单的将一个View大小绘制一张图片.
  public static Bitmap measureViewToBitmap(View view, int w, int h, int measureSpec) {
    int widthSpec, heightSpec;

    // The same mode applies to both sizes; for example, AT_MOST with 1080 lets a wrap_content view
    // measure narrower than 1080.
    widthSpec = View.MeasureSpec.makeMeasureSpec(w, measureSpec);
    heightSpec = View.MeasureSpec.makeMeasureSpec(h, measureSpec);
    try {
      view.measure(widthSpec, heightSpec);
      view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    } catch (Exception e) {
      return null;
    }
    return drawViewToBitmap(view);
  }

  public static Bitmap drawViewToBitmap(View view) {
    // The measured size sets the bitmap size; zero in either dimension returns null because
    // createBitmap rejects it. At four bytes per pixel, a 1080×1920 view needs 8,294,400 bytes.
    if (view.getMeasuredWidth() == 0 || view.getMeasuredHeight() == 0) {
      return null;
    }
    Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
            Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    view.draw(canvas);
    return bitmap;
  }

}
