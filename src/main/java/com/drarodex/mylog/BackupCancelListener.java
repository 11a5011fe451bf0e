/*
 * Dismisses the backup dialog by cancelling it when its button is pressed, changing nothing else.
 */
package com.drarodex.mylog;

import android.content.DialogInterface;

class BackupCancelListener implements
		DialogInterface.OnClickListener {
	final Backup backup;

	BackupCancelListener(Backup backup) {
		this.backup = backup;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
