/*
 * Dialog for editing a log entry's note and its audio. onCreateDialog inflates the note layout and
 * fills the text from the "Note" argument. It wires the record, stop-record, play and stop buttons
 * to listeners that hold this fragment and the status text view. Save goes to
 * ListSaveNoteClickListener and cancel to CancelNoteClickListener. The listeners reach the host
 * list screen through the activity field and read arguments such as MediaPath at click time.
 */
package com.drarodex.mylog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

public class NoteDialogFragment extends DialogFragment {

        LocationListActivity activity;

        // The system recreates a shown dialog with this constructor; onCreateDialog then takes the
        // list screen it shows on.
        public NoteDialogFragment() {
        }

        /**
         * Keeps the list screen until onCreateDialog replaces it with the attached activity.
         */
        public NoteDialogFragment(LocationListActivity locationListActivity) {
            activity = locationListActivity;
        }

        @Override
        public Dialog onCreateDialog(final Bundle savedInstanceState) {

            // Set from the attached activity so that a fragment recreated through the empty
            // constructor also has it; the host must be a LocationListActivity.
            activity = (LocationListActivity) getActivity();
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // Get the layout inflater
            LayoutInflater inflater = getActivity().getLayoutInflater();
            final View view = inflater.inflate(R.layout.note_dialog, null);

            EditText etext = (EditText) view.findViewById(R.id.note);
            final TextView playStatusView = (TextView) view.findViewById(R.id.playStatus);

            // The arguments must carry "Note", "MediaPath" and "DateTime"; this dialog reads all
            // three.
            etext.setText(getArguments().getString("Note"));
            // Each newly built dialog starts with the screen's recording flag cleared.
            activity.recording = false;

            // Start recording
            ImageButton recordButton = (ImageButton) view.findViewById(R.id.record1);
            recordButton.setOnClickListener(new ListRecordClickListener(this, playStatusView));
            ImageButton stoprecordButton = (ImageButton) view.findViewById(R.id.stop_record);
            stoprecordButton.setOnClickListener(new ListStopRecordClickListener(this, playStatusView));

            // Start playing
            ImageButton playAudioButton = (ImageButton) view.findViewById(R.id.play1);
            playAudioButton.setOnClickListener(new PlayClickListener(this, playStatusView));
            ImageButton stopPlayAudioButton = (ImageButton) view.findViewById(R.id.stop1);
            stopPlayAudioButton.setOnClickListener(new StopPlayClickListener(this, playStatusView));
            // With no recording path there is nothing to play, so the play button stops taking
            // clicks.
            if (getArguments().getString("MediaPath").equalsIgnoreCase("")) {
                playAudioButton.setClickable(false);
            }
            else {
                playAudioButton.setClickable(true);
            }
            // Set the dialog title
            builder.setTitle("Note - " + getArguments().getString("DateTime"));
            builder.setView(view)// Add action buttons
                    .setPositiveButton(R.string.add, new ListSaveNoteClickListener(this))
                    .setNegativeButton(R.string.cancel, new CancelNoteClickListener(this));

            return builder.create();
        }
    }
