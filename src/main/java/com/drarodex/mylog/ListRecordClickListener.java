/*
 * Starts an audio recording from the note dialog. It shows Recording..., records under the
 * dialog's DateTime argument, and stores the returned path in the arguments as MediaPath, where
 * the stop button reads it.
 */
package com.drarodex.mylog;

import android.view.View;
import android.widget.TextView;

class ListRecordClickListener implements View.OnClickListener {
        final private TextView statusView;
        final NoteDialogFragment fragment;

        ListRecordClickListener(NoteDialogFragment dialog, TextView playStatusView) {
            fragment = dialog;
            statusView = playStatusView;
        }

        public void onClick(View v) {
            statusView.setText("Recording...");
            String mediaPath = fragment.activity.startRecording(fragment.getArguments().getString("DateTime"));
            fragment.getArguments().putString("MediaPath", mediaPath);
        }
    }
