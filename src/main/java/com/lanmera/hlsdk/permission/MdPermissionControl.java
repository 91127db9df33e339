/*
 * Checks three fixed permissions, reports each one through MdPermissionRequestResult, and calls
 * PermissinContinue once all are handled. Permissions already held are reported immediately. The
 * missing ones go to a headless RequestFragment: its onCreate asks the system, and its result
 * callback reports each permission, removes the fragment and continues.
 */
package com.lanmera.hlsdk.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;

/**
 * SDK 所需权限的申请: 已有的直接报告, 缺少的由一个无界面的 Fragment 申请, 结果逐个报告后继续
 */
public class MdPermissionControl {
	public static final String FragmentTag = "biu_permission";
	private static final int RequestCode = 0x6d64;
	private static final String[] Permissions = { Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };

	public static void RequestPermissionAsync(Activity activity, final MdPermissionRequestResult result) {
		ArrayList<String> missing = new ArrayList<String>();
		for (String permission : Permissions) {
			// Below API 23 every permission counts as granted without a check.
			if (Build.VERSION.SDK_INT < 23 || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
				result.PermissionGranted(permission);
			} else {
				missing.add(permission);
			}
		}
		// When nothing is missing, continuation happens synchronously inside this call.
		if (missing.isEmpty()) {
			result.PermissinContinue();
			return;
		}
		RequestFragment fragment = new RequestFragment();
		fragment.mResult = result;
		fragment.mPermissions = missing.toArray(new String[0]);
		activity.getFragmentManager().beginTransaction().add(fragment, FragmentTag).commitAllowingStateLoss();
	}

	/**
	 * 收到系统权限结果的 Fragment
	 */
	public static class RequestFragment extends Fragment {
		MdPermissionRequestResult mResult;
		String[] mPermissions;

		@Override
		public void onCreate(android.os.Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Only RequestPermissionAsync sets mPermissions; a fragment that the system recreates
			// has it null and asks for nothing.
			if (mPermissions != null) {
				requestPermissions(mPermissions, RequestCode);
			}
		}

		@Override
		public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
			if (requestCode != RequestCode || mResult == null) {
				return;
			}
			for (int i = 0; i < permissions.length; i++) {
				// When the grant array is shorter than the permission list, for example empty
				// after an interrupted request, the extra entries are reported as denied.
				if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
					mResult.PermissionGranted(permissions[i]);
				} else {
					mResult.PermissionDenied(permissions[i]);
				}
			}
			// mResult is cleared before continuing, so a second delivery to this fragment returns
			// early and PermissinContinue runs only once.
			MdPermissionRequestResult result = mResult;
			mResult = null;
			getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
			result.PermissinContinue();
		}
	}
}
