/*
 * Replacement for MaterialDateTimePicker's DatePickerDialog (its AAR's POM does not resolve): a
 * dialog fragment showing the platform date picker and handing the chosen date (month 0-based) to
 * the listener.
 */
package com.wdullaer.materialdatetimepicker.date;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

public class DatePickerDialog extends DialogFragment implements android.app.DatePickerDialog.OnDateSetListener {

	public interface OnDateSetListener {
		void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth);
	}

	private OnDateSetListener listener;

	public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
		DatePickerDialog dialog = new DatePickerDialog();
		Bundle args = new Bundle();
		args.putInt("year", year);
		args.putInt("month", monthOfYear);
		args.putInt("day", dayOfMonth);
		dialog.setArguments(args);
		dialog.setOnDateSetListener(listener);
		return dialog;
	}

	public void setOnDateSetListener(OnDateSetListener listener) {
		this.listener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		return new android.app.DatePickerDialog(getActivity(), this, args.getInt("year"), args.getInt("month"),
				args.getInt("day"));
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
		if (listener != null) {
			listener.onDateSet(this, year, month, dayOfMonth);
		}
	}
}
