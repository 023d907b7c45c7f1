/*
 * Turns runtime permission requests into RxJava streams. requestEach checks every name first, and
 * if all are already held it answers at once. Otherwise it finds or adds a PermissionFragment with
 * no view, asks the system for just the missing names, and merges the fragment's answers with
 * ready-made grants in the order asked. request folds those answers into one boolean. All requests
 * made through the same activity share the fragment and its subject.
 */
package com.fenvatia.haodong.permission;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions: those already granted are answered at once, the others through a
 * headless fragment that receives the system's answer.
 */
public class PermissionHelper {

    private static final String TAG = "PermissionHelper";
    /**
     * The fragment does not check this code when the result comes back.
     */
    private static final int REQUEST_CODE = 42;

    private final FragmentActivity activity;

    public PermissionHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    public PermissionHelper(Fragment fragment) {
        // Reads the fragment's activity once, so the fragment must already be attached when the
        // helper is built.
        this.activity = fragment.getActivity();
    }

    /** True when every permission is granted. */
    public Observable<Boolean> request(String... permissions) {
        // toList waits until the stream completes, so the boolean comes only after every
        // permission has answered. Example: camera granted and storage refused gives false.
        return requestEach(permissions).toList().map(list -> {
            for (Permission permission : list) {
                if (!permission.granted) {
                    return false;
                }
            }
            return true;
        }).toObservable();
    }

    /** One answer per permission, in the order asked. */
    public Observable<Permission> requestEach(String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String name : permissions) {
            if (ContextCompat.checkSelfPermission(activity, name) != PackageManager.PERMISSION_GRANTED) {
                missing.add(name);
            }
        }
        // Everything is already held, so the answers are built synchronously and no fragment is
        // touched.
        if (missing.isEmpty()) {
            List<Permission> granted = new ArrayList<>();
            for (String name : permissions) {
                granted.add(new Permission(name, true, false));
            }
            return Observable.fromIterable(granted);
        }
        PermissionFragment fragment = fragment();
        fragment.ask(missing.toArray(new String[0]));
        // concatMap keeps the asked order: each missing name waits for its first matching answer
        // from the fragment, and a name that is already held gets an immediate grant.
        return Observable.fromArray(permissions).concatMap(name -> missing.contains(name)
                ? fragment.answers.filter(p -> p.name.equals(name)).take(1)
                : Observable.just(new Permission(name, true, false)));
    }

    private PermissionFragment fragment() {
        FragmentManager fm = activity.getSupportFragmentManager();
        PermissionFragment fragment = (PermissionFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionFragment();
            // commitNow puts the fragment in place synchronously, so ask can run on it right after
            // this returns.
            fm.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    /** Receives the system's answer to a request. */
    public static class PermissionFragment extends Fragment {

        /**
         * Shared by every request on this fragment; requestEach filters it by name and takes one
         * answer per name.
         */
        final PublishSubject<Permission> answers = PublishSubject.create();

        /**
         * Kept so that an empty result can still produce an answer for each name that was asked.
         */
        private String[] asked = new String[0];

        void ask(String[] permissions) {
            asked = permissions;
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            // The system returns empty arrays when the request is interrupted; every asked name is
            // then reported as refused, with no rationale.
            if (permissions.length == 0 || grantResults.length == 0) {
                for (String name : asked) {
                    answers.onNext(new Permission(name, false, false));
                }
                return;
            }
            for (int i = 0; i < permissions.length; i++) {
                boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                // The rationale is checked only for refusals, and true means the user can still be
                // asked again.
                answers.onNext(new Permission(permissions[i], granted,
                        !granted && ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissions[i])));
            }
        }
    }
}
