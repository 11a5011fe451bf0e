/*
 * Saves the note dialog when its positive button is pressed. The trimmed text of the note field is
 * written for the entry named by the ID argument. If the activity's recording flag is set, the
 * file under the app data directory named from the DateTime argument plus .3gp is attached to that
 * entry. The saved text then shows in a long toast, and exceptions from the attach or the toast
 * are only printed.
 */
package com.drarodex.mylog;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

class ListSaveNoteClickListener implements DialogInterface.OnClickListener {
        final NoteDialogFragment fragment;

        ListSaveNoteClickListener(NoteDialogFragment dialog) {
            this.fragment = dialog;
        }

        public void onClick(DialogInterface dialog, int id) {
            EditText etext = (EditText) fragment.getDialog().findViewById(R.id.note);
            String noteString = etext.getText().toString().trim();
            String noteId = fragment.getArguments().getString("ID");
            fragment.activity.updateNote(noteId,noteString);
            try {
                if (fragment.activity.recording) {
                    String recFileName = fragment.activity.getAppDataDir() + "/" + fragment.getArguments().getString("DateTime") + ".3gp";
                    fragment.activity.attachMedia(noteId, recFileName);
                }
                Toast.makeText(fragment.activity.getApplicationContext(), noteString, Toast.LENGTH_LONG).show();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
