/*
 * The dialog is built only in onCreateDialog, so both the listener and the arguments must be set
 * before the fragment is shown.
 */
package br.com.sellelio.controlecaplegal.Fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Date dialog opened on the "ano", "mes" and "dia" arguments; the chosen date goes to the listener.
 */
public class DatePickerFragment extends DialogFragment {

    private DatePickerDialog.OnDateSetListener dateListener;

    public void setDateListener(DatePickerDialog.OnDateSetListener dateListener) {
        this.dateListener = dateListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // DatePickerDialog counts months from 0, so "mes" must be 0 for January.
        return new DatePickerDialog(getActivity(), dateListener,
                args.getInt("ano"), args.getInt("mes"), args.getInt("dia"));
    }
}
