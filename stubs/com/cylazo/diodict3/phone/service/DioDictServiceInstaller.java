/*
 * Installs the stand-in DioDictService under Robolectric as a phone installs the dictionary service
 * app: its package becomes visible to the package manager, and a bind to its component reaches its
 * binder. The tests and the example share it.
 */
package com.cylazo.diodict3.phone.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.robolectric.Robolectric;

public final class DioDictServiceInstaller {

    private DioDictServiceInstaller() {
    }

    public static void install(Application application) {
        PackageInfo info = new PackageInfo();
        info.packageName = ExData.ServiceInfo.PACKAGE_NAME;
        shadowOf(application.getPackageManager()).installPackage(info);
        ComponentName name = new ComponentName(ExData.ServiceInfo.PACKAGE_NAME, ExData.ServiceInfo.CLASS_NAME);
        shadowOf(application).setComponentNameAndServiceForBindService(name,
                Robolectric.setupService(DioDictService.class).onBind(new Intent().setComponent(name)));
    }
}
