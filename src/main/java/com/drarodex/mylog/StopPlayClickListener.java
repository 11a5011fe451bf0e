/*
 * Stop button handler for the note dialog. It asks the host list screen to stop playback of the
 * dialog's MediaPath, then shows a status naming that path.
 */
package com.drarodex.mylog;

import android.view.View;
import android.widget.TextView;

class StopPlayClickListener implements View.OnClickListener {
        final NoteDialogFragment fragment;
        private final TextView statusView;
        StopPlayClickListener(NoteDialogFragment dialog, TextView playStatusView) {
            fragment = dialog;
            statusView = playStatusView;
        }
        public void onClick(View v) {
            fragment.activity.stopPlayback(fragment.getArguments().getString("MediaPath"));
            statusView.setText("Stop: "+fragment.getArguments().getString("MediaPath"));
        }
    }
