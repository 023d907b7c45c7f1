/*
 * Renders a certificate card for drawing into a share image: the signed-in user's avatar and name,
 * plus one of six certificate designs. The constructor inflates the layout into this FrameLayout
 * and binds the child views. setCertificate stores the type and percent, then fills the user area
 * and then the certificate area. The avatar first gets a default drawable chosen by sex. That
 * drawable is replaced once the image pipeline delivers the downloaded picture on the UI thread.
 */
package com.fenvatia.haodong.activity.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.db.WatchUserBaseModel;
import com.fenvatia.haodong.logic.httpmanager.account.UserSession2;
import com.fenvatia.haodong.logic.view.RoundAvatarImageView;

public class CredentialShareView extends FrameLayout {
    private Context context;
    private View contentView;

    @BindView(R.id.avatar_iv)
    RoundAvatarImageView avatarIv;
    @BindView(R.id.user_name_tv)
    TextView userNameTv;
    @BindView(R.id.ll_user)
    LinearLayout llUser;
    @BindView(R.id.certificate_iv)
    AppCompatImageView certificateIv;
    @BindView(R.id.certificate_name_tv)
    TextView certificateNameTv;
    @BindView(R.id.certificate_desc_tv)
    TextView certificateDescTv;

    private int certificateType;
    private int percent;

    public CredentialShareView(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout's views as children, so
        // ButterKnife.bind(this) can find them by id; bind must come after inflate.
        contentView = inflater.inflate(R.layout.layout_credential_share, this);
        ButterKnife.bind(this);
    }

    private void bindUserInfo() {
        WatchUserBaseModel model = UserSession2.getInstance().getUserModel();
        // Without a user model the avatar and name stay as the layout defines them.
        if (model == null)  return ;

        // Sex 1 gets the male default; any other value gets the female one.
        if (model.getSex() == 1) {
            avatarIv.setImageResource(R.drawable.me_head_male);
        } else {
            avatarIv.setImageResource(R.drawable.me_head_female);
        }

        userNameTv.setText(model.getRealName());

        // Without an avatar URL the default drawable stays.
        if (model.getAvatarUrl() == null) {
            return;
        }
            ImageRequest requestHttps = ImageRequestBuilder.newBuilderWithSource(Uri.parse(model.getAvatarUrl()))
                    .setProgressiveRenderingEnabled(true) // 支持jpg图片的渐进式展现
                    .build();

            // The subscriber runs on the UI-thread executor, so its callback may touch the views
            // directly.
            DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(
                    requestHttps, getContext());
            dataSource.subscribe(new BaseBitmapDataSubscriber() {
                                     @Override
                                     public void onNewResultImpl(@Nullable Bitmap bitmap) {
                                         // avatarIv becomes null after the binding's unbind, so a
                                         // late result is then ignored.
                                         if (avatarIv == null || bitmap == null) {
                                             return;
                                         }
                                         // The pipeline's bitmap is only valid while the callback
                                         // runs, so an immutable ARGB_8888 copy is kept. If copy
                                         // returns null, the default drawable stays.
                                         Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, false);
                                         if (copy != null) {
                                             avatarIv.setImageBitmap(copy);
                                         }
                                     }

                                     @Override
                                     public void onFailureImpl(DataSource dataSource) {
                                     }
                                 }, UiThreadImmediateExecutorService.getInstance()
            );
    }

    /**
     * The fields are set first because bindCertificate reads them, not these arguments.
     */
    public void setCertificate(int type, int percent) {
        certificateType = type;
        this.percent = percent;
        bindUserInfo();
        bindCertificate();
    }

    private void bindCertificate() {
        // Types 1 and 2 put percent into the text; for example, type 2 with percent 85 gives
        // "本次训练动作达标率高达85%". Types 3 to 6 use fixed texts for 10, 20, 30 and 40 sessions. Any other
        // type leaves the image and texts as they were.
        switch (certificateType) {
            case 1:
                certificateIv.setImageResource(R.drawable.course_certificate1);
                certificateNameTv.setText("学渣型撸铁证书");
                certificateDescTv.setText("本次训练动作达标率竟然只有 " + percent + "% ？");
                break;
            case 2:
                certificateIv.setImageResource(R.drawable.course_certificate2);
                certificateNameTv.setText("学霸型撸铁证书");
                certificateDescTv.setText("本次训练动作达标率高达" + percent + "%");
                break;
            case 3:
                certificateIv.setImageResource(R.drawable.course_certificate3);
                certificateNameTv.setText("学神型撸铁证书");
                certificateDescTv.setText("累计 10 次训练的动作达标率\n高达80%以上");
                break;
            case 4:
                certificateIv.setImageResource(R.drawable.course_certificate4);
                certificateNameTv.setText("导师型撸铁证书");
                certificateDescTv.setText("累计 20 次训练的动作达标率\n高达80%以上");
                break;
            case 5:
                certificateIv.setImageResource(R.drawable.course_certificate5);
                certificateNameTv.setText("砖家型撸铁证书");
                certificateDescTv.setText("累计 30 次训练的动作达标率\n高达80%以上");
                break;
            case 6:
                certificateIv.setImageResource(R.drawable.course_certificate6);
                certificateNameTv.setText("叫兽型撸铁证书");
                certificateDescTv.setText("累计 40 次训练的动作达标率\n高达80%以上");
                break;
        }

    }
}
