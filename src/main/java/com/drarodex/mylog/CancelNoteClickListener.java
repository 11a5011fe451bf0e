/*
 * Cancels the note dialog's own dialog when the negative button is pressed. The dialog is looked
 * up from the fragment at click time.
 */
package com.drarodex.mylog;

import android.content.DialogInterface;

class CancelNoteClickListener implements DialogInterface.OnClickListener {
        final NoteDialogFragment fragment;

        CancelNoteClickListener(NoteDialogFragment dialog) {
            this.fragment = dialog;
        }

        public void onClick(DialogInterface dialog, int id) {
            fragment.getDialog().cancel();
        }
    }
