/*
 * Checks whether the app may draw overlay windows and, when it may not, asks the user through a
 * confirm dialog and then opens a settings screen to grant it. applyFloatWindow is the entry
 * point: it stores the dialog to use, runs checkPermission and, if the permission is missing, runs
 * applyPermission. Below Android M both steps pick a vendor helper by ROM, in the order MIUI,
 * Meizu, Huawei, 360. Otherwise they take the common path, which sends Meizu ROMs to the Meizu
 * helper and, on M and later, calls Settings through reflection. Each apply path shows the dialog
 * first and only acts after the user confirms.
 */
package com.dramerio.play.permission;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.dramerio.play.permission.rom.HuaweiUtils;
import com.dramerio.play.permission.rom.MeizuUtils;
import com.dramerio.play.permission.rom.MiuiUtils;
import com.dramerio.play.permission.rom.QikuUtils;
import com.dramerio.play.permission.rom.RomUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class FloatWindowManager{
	
	private static final String TAG = "FloatWindowManager";
	/**
	 * Set on each applyFloatWindow call and used by showConfirmDialog, so the private apply
	 * methods only work once applyFloatWindow has set it.
	 */
	private IConfirmDialog mDialog;

	/**
	 * 单例
	 */
	private static volatile FloatWindowManager instance;
	
	/**
	 * Fallback used when applyFloatWindow is passed null. Being an inner class, each instance
	 * holds a reference to the manager.
	 */
	public class DefaultConfirmDialog implements IConfirmDialog {

		/**
		 * Kept so that a new request can close a dialog still showing from an earlier one.
		 */
		private Dialog dialog;

		/**
		 * Shows a cancelable dialog whose positive button reports true and negative button reports
		 * false. Cancelling it, e.g. with back, calls neither.
		 */
		@Override
		public void showConfirmDialog(Context context, String message, final OnConfirmResult result){
			if(dialog!=null && dialog.isShowing()){
				dialog.dismiss();
			}
			
			dialog = new AlertDialog.Builder(context)
	        .setCancelable(true)
	        .setTitle("")
	        .setMessage(message)
	        .setPositiveButton("现在去开启", new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	                result.confirmResult(true);
	                dialog.dismiss();
	            }
	        })
	        .setNegativeButton("暂不开启",new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					result.confirmResult(false);
	                dialog.dismiss();					
				}
			})
	        .create();  //创建对话框
	        dialog.show(); // 显示对话框
		
		}
	}

	/**
	 * 单例模式
	 * 
	 * @return
	 */
	public static FloatWindowManager getInstance() {
		// Double-checked locking. The volatile field lets the unlocked first check see a fully
		// built instance, and the second check inside the lock stops two threads from each
		// creating one.
		if (instance == null) {
			synchronized (FloatWindowManager.class) {
				if (instance == null) {
					instance = new FloatWindowManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Below M, a device matching none of the four ROM checks falls through to the common check.
	 */
	private boolean checkPermission(Context context) {
		// 6.0 版本之后由于 google 增加了对悬浮窗权限的管理，所以方式就统一了
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			//miui
			if (RomUtils.checkIsMiuiRom()) {
				return miuiPermissionCheck(context);
			}
			//meizu
			else if (RomUtils.checkIsMeizuRom()) {
				return meizuPermissionCheck(context);
			}
			// 华为
			else if (RomUtils.checkIsHuaweiRom()) {
				return huaweiPermissionCheck(context);
			}
			// 360
			else if (RomUtils.checkIs360Rom()) {
				return qikuPermissionCheck(context);
			}
		}
		return commonROMPermissionCheck(context);
	}

	
	private void applyPermission(Context context) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			// 小米
			if (RomUtils.checkIsMiuiRom()) {
				miuiROMPermissionApply(context);
			}
			// 魅族
			else if (RomUtils.checkIsMeizuRom()) {
				meizuROMPermissionApply(context);
			}
			// 华为
			else if (RomUtils.checkIsHuaweiRom()) {
				huaweiROMPermissionApply(context);
			}
			// 360
			else if (RomUtils.checkIs360Rom()) {
				ROM360PermissionApply(context);
			}
		}
		// Also runs after any vendor branch. For a pre-M ROM other than Meizu the common apply
		// does nothing, so a pre-M MIUI device sees only the MIUI dialog.
		commonROMPermissionApply(context);
	}

	/**
	 * 通用 rom 权限申请
	 */
	private void commonROMPermissionApply(final Context context) {
		// 魅族系统需要单独适配
		if (RomUtils.checkIsMeizuRom()) {
			meizuROMPermissionApply(context);
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				showConfirmDialog(context, new IConfirmDialog.OnConfirmResult() {
					@Override
					public void confirmResult(boolean confirmed) {
						if (!confirmed) {
							Log.d(TAG, "user manually refuse OVERLAY_PERMISSION");
							return;
						}
						try {
							Class clazz = Settings.class;
							Field field = clazz.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");

							// Settings.ACTION_MANAGE_OVERLAY_PERMISSION is read by reflection. A
							// failed lookup or launch is only logged, and the user gets no
							// settings screen.
							Intent intent = new Intent(field.get(null).toString());
							// NEW_TASK is required because the context passed in may not be an
							// Activity.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							// The package: URI points the settings screen at this app's own entry.
							intent.setData(Uri.parse("package:" + context.getPackageName()));
							context.startActivity(intent);
						} catch (Exception e) {
							Log.e(TAG, Log.getStackTraceString(e));
						}
					}
				});
			}
		}
	}

	/***
	 * 通用 rom 权限检查
	 * 
	 * @return
	 */
	private boolean commonROMPermissionCheck(Context context) {
		// 这里也一样，魅族系统需要单独适配
		if (RomUtils.checkIsMeizuRom()) {
			return meizuPermissionCheck(context);
		} else {
			// Stays true below M and when the reflective call throws, so both cases count as
			// granted.
			Boolean result = true;

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				try {
					Class clazz = Settings.class;
					Method canDrawOverlays = clazz.getDeclaredMethod("canDrawOverlays", Context.class);
					// canDrawOverlays is static, hence the null receiver.
					result = (Boolean) canDrawOverlays.invoke(null, context);
				} catch (Exception e) {
					Log.e(TAG, Log.getStackTraceString(e));
				}
			}
			return result;
		}
	}

	// --------------------------------------------------------------
	// ----------------------------小米------------------------------
	// --------------------------------------------------------------

	/**
	 * 小米权限申请
	 */
	private void miuiROMPermissionApply(final Context context) {
		showConfirmDialog(context, new IConfirmDialog.OnConfirmResult() {
			@Override
			public void confirmResult(boolean confirmed) {
				if (!confirmed) {
					Log.e(TAG, "ROM:miui, user manually refuse OVERLAY_PERMISSION");
					return;
				}
				MiuiUtils.applyMiuiPermission(context);
			}

		});
	}

	/**
	 * 小米的权限查询
	 * 
	 * @param context
	 * @return
	 */
	private boolean miuiPermissionCheck(Context context) {
		return MiuiUtils.checkFloatWindowPermission(context);
	}

	// --------------------------------------------------------------
	// ---------------------------魅族------------------------------
	// --------------------------------------------------------------

	/***
	 * 魅族权限申请
	 * 
	 * @param context
	 */
	private void meizuROMPermissionApply(final Context context) {
		showConfirmDialog(context, new IConfirmDialog.OnConfirmResult() {
			@Override
			public void confirmResult(boolean confirmed) {
				if (!confirmed) {
					Log.e(TAG, "ROM:meizu, user manually refuse OVERLAY_PERMISSION");
					return;
				}
				MeizuUtils.applyPermission(context);
			}
		});
	}

	/*** 魅族的权限查询 */
	private boolean meizuPermissionCheck(Context context) {
		return MeizuUtils.checkFloatWindowPermission(context);
	}

	// --------------------------------------------------------------
	// ---------------------------华为------------------------------
	// --------------------------------------------------------------

	/*** 华为权限申请 */
	private void huaweiROMPermissionApply(final Context context) {
		showConfirmDialog(context, new IConfirmDialog.OnConfirmResult() {
			@Override
			public void confirmResult(boolean confirmed) {
				if (!confirmed) {
					Log.e(TAG, "ROM:huawei, user manually refuse OVERLAY_PERMISSION");
					return;
				}
				HuaweiUtils.applyPermission(context);
			}
		});
	}

	/**
	 * 华为的检测。
	 * 
	 * @param context
	 * @return
	 */
	private boolean huaweiPermissionCheck(Context context) {

		return HuaweiUtils.checkFloatWindowPermission(context);
	}

	// --------------------------------------------------------------
	// ---------------------------360------------------------------
	// --------------------------------------------------------------

	private void ROM360PermissionApply(final Context context) {
		showConfirmDialog(context, new IConfirmDialog.OnConfirmResult() {
			@Override
			public void confirmResult(boolean confirmed) {
				if (!confirmed) {
					Log.e(TAG, "ROM:360, user manually refuse OVERLAY_PERMISSION");
					return;
				}
				QikuUtils.applyPermission(context);
			}

		});
	}

	private boolean qikuPermissionCheck(Context context) {

		return QikuUtils.checkFloatWindowPermission(context);
	}

	/**
	 * 显示确认
	 */
	private void showConfirmDialog(Context context, IConfirmDialog.OnConfirmResult result) {

		// Every ROM gets the same fixed message; only the action taken after the user confirms
		// differs.
		mDialog.showConfirmDialog(context, "您的手机没有授予悬浮窗权限，请开启后再试", result);
	}

	/**
	 * 悬浮窗权限申请, return true if permission has been granted
	 * */
	public boolean applyFloatWindow(Context context, IConfirmDialog mDialog) {
		// When null is passed, each call builds a new DefaultConfirmDialog, so an earlier default
		// instance and the dialog it tracks are not reused.
		this.mDialog=mDialog;
		if(this.mDialog==null){
			this.mDialog=new DefaultConfirmDialog();
		}
		// 检测是否开启悬浮窗权限
		if (!checkPermission(context)) { // 没有开启, 去申请权限
			applyPermission(context);
			// False means a request was started, not that it was refused. The user's choice
			// arrives later through the dialog, so the caller must check again, e.g. by calling
			// this method once more.
			return false;
		}
		// 已经开启
		return true;
	}

}
