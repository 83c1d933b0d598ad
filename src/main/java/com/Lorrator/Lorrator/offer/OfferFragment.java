/*
 * Shows the blank_frag layout with no data or behaviour of its own; attachToRoot false leaves
 * attaching the view to the fragment manager.
 */
package com.Lorrator.Lorrator.offer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.Lorrator.Lorrator.R;

public class OfferFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.blank_frag, container, false);
	}
}
