// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2): runtime permission requests as an Observable, through a headless support Fragment.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {

    private static final String TAG = "RxPermissions";

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        // Given no permissions, this emits true, unlike RxPermissions, which throws
        // IllegalArgumentException.
        if (granted) {
            return Observable.just(true);
        }
        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        PermissionsFragment found = (PermissionsFragment) manager.findFragmentByTag(TAG);
        if (found == null) {
            found = new PermissionsFragment();
            manager.beginTransaction().add(found, TAG).commitAllowingStateLoss();
        }
        final PermissionsFragment fragment = found;
        final PublishSubject<Boolean> subject = PublishSubject.create();
        // the request is made once the observer listens, so an answer given at once still reaches it
        return Observable.wrap(observer -> {
            subject.subscribe(observer);
            // The whole set is requested, already granted permissions included, unlike
            // RxPermissions, which asks the system only for those not yet granted.
            fragment.request(permissions, subject);
        });
    }

    /** Asks for one set of permissions at a time, in the order they were requested. */
    public static class PermissionsFragment extends Fragment {
        private final List<String[]> permissions = new ArrayList<>();
        private final List<PublishSubject<Boolean>> subjects = new ArrayList<>();
        private boolean asking;

        void request(String[] wanted, PublishSubject<Boolean> subject) {
            permissions.add(wanted);
            subjects.add(subject);
            askNext();
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            askNext();
        }

        private void askNext() {
            if (!asking && getActivity() != null && !permissions.isEmpty()) {
                asking = true;
                requestPermissions(permissions.get(0), 42);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] requested, int[] grantResults) {
            if (requestCode != 42 || subjects.isEmpty()) {
                return;
            }
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            permissions.remove(0);
            PublishSubject<Boolean> subject = subjects.remove(0);
            asking = false;
            subject.onNext(granted);
            subject.onComplete();
            askNext();
        }
    }
}
