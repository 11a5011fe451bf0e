/*
 * Play button handler for the note dialog. It shows a playing status, asks the host list screen to
 * play the dialog's MediaPath, then shows a play-complete status.
 */
package com.drarodex.mylog;

import android.view.View;
import android.widget.TextView;

class PlayClickListener implements View.OnClickListener
    {
        final private TextView statusView;
        final NoteDialogFragment fragment;
        PlayClickListener (NoteDialogFragment dialog, TextView playStatusView){
            fragment = dialog;
            statusView = playStatusView;
        }
        public void onClick(View v) {
            statusView.setText("Playing: "+fragment.getArguments().getString("MediaPath"));
            fragment.activity.playAudio(fragment.getArguments().getString("MediaPath"));
            statusView.setText("Play complete: "+fragment.getArguments().getString("MediaPath"));
        }
    }
