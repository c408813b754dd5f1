// Stand-in for the outside live-class demo layer's permission helper: checks the runtime permissions and asks, through
// the Activity, for those not granted yet; then reports PERMISSION_GRANTED (0) when all are granted, else
// PERMISSION_DENIED. A headless fragment makes the request and receives the framework's answer.
package com.bokecc.dwlivedemo.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public final class Permissions {
    private static final int REQUEST_CODE = 77;

    private Permissions() {
    }

    public interface Consumer<T> {
        void accept(T t);
    }

    public static void request(Activity activity, String[] permissions, Consumer<Integer> consumer) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            consumer.accept(PackageManager.PERMISSION_GRANTED);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = missing.toArray(new String[0]);
        fragment.consumer = consumer;
        activity.getFragmentManager().beginTransaction().add(fragment, null).commit();
    }

    public static class RequestFragment extends Fragment {
        String[] permissions;
        Consumer<Integer> consumer;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            getFragmentManager().beginTransaction().remove(this).commit();
            // An empty answer means that the request was cancelled.
            int result = results.length == 0 ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
            for (int r : results) {
                if (r != PackageManager.PERMISSION_GRANTED) {
                    result = PackageManager.PERMISSION_DENIED;
                }
            }
            consumer.accept(result);
        }
    }
}
