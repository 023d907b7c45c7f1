package com.fenvatia.haodong.permission;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.ReplaySubject;

/**
 * Asks for runtime permissions as an Observable. Permissions already granted answer at once; the
 * others are asked for through a small fragment without a view, which passes on the system's
 * answer.
 */
public class PermissionHelper {
    private static final String TAG = "PermissionHelper";

    private final FragmentActivity activity;
    private final FragmentManager fragmentManager;

    public PermissionHelper(FragmentActivity activity) {
        this.activity = activity;
        this.fragmentManager = activity.getSupportFragmentManager();
    }

    public PermissionHelper(Fragment fragment) {
        this.activity = fragment.getActivity();
        this.fragmentManager = fragment.getChildFragmentManager();
    }

    /** One answer: true when every permission is granted. */
    public Observable<Boolean> request(String... permissions) {
        return requestEach(permissions).toList().toObservable().map(list -> {
            for (Permission permission : list) {
                if (!permission.granted) {
                    return false;
                }
            }
            return true;
        });
    }

    /** One answer for each permission, in the order given. */
    public Observable<Permission> requestEach(String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            List<Permission> granted = new ArrayList<>();
            for (String permission : permissions) {
                granted.add(new Permission(permission, true, false));
            }
            return Observable.fromIterable(granted);
        }
        RequestFragment fragment = new RequestFragment();
        fragmentManager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        fragment.requestPermissions(permissions, 1);
        return fragment.answers;
    }

    /** Receives the system's answer to one request, then removes itself. */
    public static class RequestFragment extends Fragment {
        final ReplaySubject<Permission> answers = ReplaySubject.create();

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            for (int i = 0; i < permissions.length; i++) {
                boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                answers.onNext(new Permission(permissions[i], granted,
                        !granted && shouldShowRequestPermissionRationale(permissions[i])));
            }
            answers.onComplete();
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
