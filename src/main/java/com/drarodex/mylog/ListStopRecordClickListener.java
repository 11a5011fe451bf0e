/*
 * Stops the activity's recording on click, then shows the path that the record button stored in
 * the dialog arguments under MediaPath.
 */
package com.drarodex.mylog;

import android.view.View;
import android.widget.TextView;

class ListStopRecordClickListener implements View.OnClickListener {
        final NoteDialogFragment fragment;
        private final TextView statusView;

        ListStopRecordClickListener(NoteDialogFragment dialog, TextView playStatusView) {
            fragment = dialog;
            statusView = playStatusView;
        }

        public void onClick(View v) {
            fragment.activity.stopRecording();
            statusView.setText("Recorded file name: " + fragment.getArguments().getString("MediaPath"));
        }
    }
