/*
 * Hosts the app's main screen: on first creation it places MainFragment in the container, then on
 * API 23 and above checks ACCESS_FINE_LOCATION and, if it is missing, either shows a rationale
 * dialog or requests it directly through PermissionRequester. The activity is its own
 * PermissionUtils.ResultListener, so onGranted recreates it and onDenied finishes it. When the
 * re-check finds the permission already held, it builds an all-granted result, reports it to the
 * requester's host, and reflectively runs that host's zero-argument methods annotated with
 * RunAfterGrant value 0. onRequestPermissionsResult handles request codes 100 (listing external
 * storage) and 1001 (location) separately.
 */
package jp.syvirix.gocheong.selfmademaps;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import app.mapui.PermissionDialogFragment;
import app.permission.PermissionHelper;
import app.purchase.MainFragment;

import core.VoidResult;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import permissions.PermissionUtils;
import permissions.RunAfterGrant;

public final class MainActivity extends AppCompatActivity implements PermissionUtils.ResultListener {

    public static final int DEFAULT_FLAG = 0;

    /**
     * Request codes matched in onRequestPermissionsResult: 100 selects the external-storage branch
     * and 1001 the location branch.
     */
    public final int storagePermissionRequestCode = 100;
    public final int locationPermissionRequestCode = 1001;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        // Runs only on first creation; when the activity is recreated, savedInstanceState is
        // non-null and MainFragment is not added a second time.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, new MainFragment());
            transaction.commitNow();
        }
        // 6.0(Api23)未満は、許可を確認しなくても有効だから、Api23以上のみチェック
        if (Build.VERSION.SDK_INT >= 23) {
            // A single-entry array, so each later loop over the permissions runs once, for fine
            // location.
            String[] perms = {android.Manifest.permission.ACCESS_FINE_LOCATION};
            // FINE_LOCATION権限がない場合は権限を要求する
            if (!PermissionUtils.hasPermissions(this, Arrays.copyOf(perms, 1))) {
                String requestMessage = this.getString(R.string.ALERT_PERMISSION_REQUEST);
                String[] requestedPerms = Arrays.copyOf(perms, 1);
                PermissionHelper<? extends Activity> requester = PermissionHelper.create(this);
                String rationale = requestMessage;
                // Falls back to R.string.rationale_ask when the request message is null.
                if (rationale == null) {
                    rationale = requester.getContext().getString(R.string.rationale_ask);
                }
                // The platform OK and Cancel strings become the rationale dialog's button labels.
                String positiveButton = requester.getContext().getString(android.R.string.ok);
                String negativeButton = requester.getContext().getString(android.R.string.cancel);
                String[] permsCopy = (String[]) requestedPerms.clone();
                if (!PermissionUtils.hasPermissions(requester.getContext(), (String[]) permsCopy.clone())) {
                    String[] pendingPerms = (String[]) permsCopy.clone();
                    int length = pendingPerms.length;
                    int index = 0;
                    boolean showRationale = false;
                    // Stops at the first pending permission for which shouldShowRationale is true;
                    // with the single fine-location entry, showRationale simply equals that one
                    // answer.
                    while (true) {
                        if (index >= length) {
                            break;
                        } else if (requester.hasPermission(pendingPerms[index])) {
                            showRationale = true;
                            break;
                        } else {
                            index++;
                        }
                    }
                    if (showRationale) {
                        // The 0 passed here and to requestPermissions is the same value the
                        // RunAfterGrant lookup below compares with annotation.value().
                        requester.requestPermissionsWithRationale(rationale, positiveButton, negativeButton, 0, -1, pendingPerms);
                    } else {
                        requester.requestPermissions(0, pendingPerms);
                    }
                } else {
                    // Branch for permissions that are already held: the results are built locally
                    // instead of being requested, and requester.host is the only receiver.
                    Object host = requester.host;
                    String[] checkedPerms = (String[]) permsCopy.clone();
                    int[] grantResults = new int[checkedPerms.length];
                    for (int i = 0; i < checkedPerms.length; i++) {
                        grantResults[i] = 0; // 許可済み(PERMISSION_GRANTED)として扱う
                    }
                    Object[] receivers = {host};
                    ArrayList grantedPerms = new ArrayList();
                    ArrayList deniedPerms = new ArrayList();
                    // Splits the names by result; because every entry was set to 0 above, every
                    // name goes to grantedPerms and deniedPerms stays empty.
                    for (int i = 0; i < checkedPerms.length; i++) {
                        String perm = checkedPerms[i];
                        if (grantResults[i] == 0) {
                            grantedPerms.add(perm);
                        } else {
                            deniedPerms.add(perm);
                        }
                    }
                    for (Object receiver : receivers) {
                        // Only receivers that implement ResultListener get callbacks; if the host
                        // is this activity, onGranted triggers recreate().
                        if (!grantedPerms.isEmpty() && (receiver instanceof PermissionUtils.ResultListener)) {
                            ((PermissionUtils.ResultListener) receiver).onGranted(grantedPerms);
                        }
                        if (!deniedPerms.isEmpty() && (receiver instanceof PermissionUtils.ResultListener)) {
                            ((PermissionUtils.ResultListener) receiver).onDenied(deniedPerms);
                        }
                        // すべて許可済みなら、RunAfterGrantが付いたメソッドを実行する
                        if (!grantedPerms.isEmpty() && deniedPerms.isEmpty()) {
                            Class<?> cls = receiver.getClass();
                            // AndroidAnnotationsの生成クラスなら、親クラスから探す
                            boolean toSuperclass = false;
                            // If the simple name ends in "_" and the receiver is a HasViews
                            // instance, the search starts at the superclass; if that class cannot
                            // be loaded, it starts at the receiver's own class.
                            if (receiver.getClass().getSimpleName().endsWith("_")) {
                                try {
                                    toSuperclass = Class.forName("org.androidannotations.api.view.HasViews").isInstance(receiver);
                                } catch (ClassNotFoundException unused) {
                                }
                            }
                            // Walks from the starting class up through each superclass until
                            // getSuperclass returns null, so annotated methods run subclass first;
                            // their order within one class follows getDeclaredMethods.
                            while (true) {
                                if (toSuperclass) {
                                    cls = cls.getSuperclass();
                                    toSuperclass = false;
                                } else if (cls == null) {
                                    break;
                                } else {
                                    Method[] declaredMethods = cls.getDeclaredMethods();
                                    for (Method method : declaredMethods) {
                                        RunAfterGrant annotation = method.getAnnotation(RunAfterGrant.class);
                                        if (annotation != null && annotation.value() == 0) {
                                            // Only the parameter count is checked, and any
                                            // parameters abort with a RuntimeException.
                                            if (method.getParameterTypes().length > 0) {
                                                throw new RuntimeException("Cannot execute method " + method.getName() + " because it is non-void method and/or has input parameters.");
                                            }
                                            try {
                                                // Lets private or otherwise inaccessible annotated
                                                // methods be invoked.
                                                if (!method.isAccessible()) {
                                                    method.setAccessible(true);
                                                }
                                                method.invoke(receiver, new Object[0]);
                                            } catch (IllegalAccessException e) {
                                                Log.e("EasyPermissions", "runDefaultMethod:IllegalAccessException", e);
                                            } catch (InvocationTargetException e2) {
                                                Log.e("EasyPermissions", "runDefaultMethod:InvocationTargetException", e2);
                                            }
                                        }
                                    }
                                    toSuperclass = true;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == storagePermissionRequestCode) {
            // 0 is PERMISSION_GRANTED; an empty result array, as on a cancelled request, takes the
            // not-granted path.
            if (!(grantResults.length == 0) && grantResults[0] == 0) {
                // Prints the name of each top-level entry in external storage and adds one
                // VoidResult per entry to results.
                File[] files = new File(Environment.getExternalStorageDirectory().getAbsolutePath()).listFiles();
                ArrayList results = new ArrayList(files.length);
                for (File file : files) {
                    String name = file.getName();
                    System.out.println((Object) name);
                    results.add(VoidResult.INSTANCE);
                }
            } else {
                // On denial, posts the storage permission dialog through a Handler bound to the
                // current thread's looper.
                new Handler().post(() -> {
                    PermissionDialogFragment dialog = new PermissionDialogFragment();
                    Bundle args = new Bundle();
                    args.putString("permissionName", android.Manifest.permission.READ_EXTERNAL_STORAGE);
                    dialog.setArguments(args);
                    dialog.show(getSupportFragmentManager(), "PermissionDialogFragment");
                });
            }
        } else if (requestCode == locationPermissionRequestCode) {
            // For 1001, an empty result array throws with the ALERT_PERMISSION_EXCEPTION text; a
            // granted first result leads to nothing further here.
            if (grantResults.length == 0) {
                throw new RuntimeException(getString(R.string.ALERT_PERMISSION_EXCEPTION));
            } else if (grantResults[0] == 0) {
            }
        } else if (requestCode == 0 && grantResults.length > 0) {
            // The location request sent from onCreate: hand its result on to the listener.
            if (grantResults[0] == 0) onGranted(Arrays.asList(permissions)); else onDenied(Arrays.asList(permissions));
        }
    }

    @Override
    public final void onGranted(List list) {
        // Recreating re-runs onCreate, which then sees the permission as held and skips the
        // request; the non-null saved state also stops MainFragment from being added again.
        recreate();
    }

    @Override
    public final void onDenied(List list) {
        // A denied permission ends the activity.
        finish();
    }
}