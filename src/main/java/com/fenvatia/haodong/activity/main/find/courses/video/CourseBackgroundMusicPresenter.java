/*
 * Lists the background tracks stored in the app's assets, shows them through the view's adapter
 * and, when one is picked, saves its name and starts playback. loadMusicList must run before
 * playMusic, since it creates musicNames and the adapter. The position passed to playMusic indexes
 * musicNames in the order the asset listing returned.
 */
package com.fenvatia.haodong.activity.main.find.courses.video;

import android.content.Context;
import android.content.res.AssetManager;

import com.fenvatia.haodong.activity.main.find.courses.video.player.ExercisePlayerManager;
import com.fenvatia.haodong.logic.preferences.MusicPrefs;
import com.fenvatia.scale.common.lib.AppConstants;
import com.fenvatia.scale.ui.base.IBasePresenter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CourseBackgroundMusicPresenter implements IBasePresenter {

    private MusicListView view = null;
    private CourseMusicAdapter adapter = null;
    private List<String> musicNames = null;
    private Context context = null;
    private AssetManager assetManager = null;

    public CourseBackgroundMusicPresenter(MusicListView musicListView, Context context) {
        this.view = musicListView;
        this.context = context;
    }

    public void loadMusicList() {
        musicNames = new ArrayList<>();
        adapter = new CourseMusicAdapter(context, view.getOnClickListener());
        view.setAdapter(adapter);
        assetManager = context.getAssets();
        try {

            String[] musics = assetManager.list(AppConstants.COURSES_FOLDER + "/background");
            for (int i = 0; i < musics.length; i++) {
                String model = musics[i];
                // Drops the last extension, so 'calm.mp3' becomes 'calm' and 'a.b.mp3' becomes
                // 'a.b'. A file name with no dot makes lastIndexOf return -1, and substring then
                // throws.
                String name = model.substring(0, model.lastIndexOf("."));
                musicNames.add(name);
            }

            adapter.setItems(musicNames);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void stopMusic() {
        if (adapter == null) {
            return;
        }
        adapter.clearSelection();
    }

    public void playMusic(int position) {
        // The name is stored in MusicPrefs before ExercisePlayerManager.play runs, and afterwards
        // the adapter's selection is cleared. A position outside the list makes List.get throw.
        MusicPrefs.setMusicName(musicNames.get(position));
        ExercisePlayerManager.play(context);
        stopMusic();
    }
}
