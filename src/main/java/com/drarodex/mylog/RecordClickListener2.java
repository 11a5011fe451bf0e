package com.drarodex.mylog;

import android.view.View;
import android.widget.TextView;

class RecordClickListener2 implements View.OnClickListener {
        final private TextView statusView;
        final NoteDialogFragment fragment;

        RecordClickListener2(NoteDialogFragment dialog, TextView playStatusView) {
            fragment = dialog;
            statusView = playStatusView;
        }

        public void onClick(View v) {
            statusView.setText("Recording...");
            String mediaPath = fragment.activity.startRecording(fragment.getArguments().getString("DateTime"));
            fragment.getArguments().putString("MediaPath", mediaPath);
        }
    }
