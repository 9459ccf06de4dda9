/*
 * Fragment slide whose layout holds a button that opens a help PDF in an external viewer. The
 * click appends the PDF address to a Google Docs viewer URL and starts an ACTION_VIEW intent for
 * it.
 */
package ir.synovo.mojtabaansari.mahakpublic;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class CustomSlide extends Fragment {

	/**
	 * Fragments need a public no-argument constructor so the framework can recreate them.
	 */
	public CustomSlide() {
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle bundle) {

		View rootView = inflater.inflate(
				R.layout.fragment_custom_slide, parent, false);


		Button button_openHelpFile = (Button) rootView.findViewById(R.id.button_openHelpFile);
		button_openHelpFile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Open the help PDF through the Google Docs viewer
				String doc_address = "http://cms-host.example/Images/app/app_c_am.pdf";
				String googleDocsUrl = "https://docs.google.com/gview?embedded=true&url=";
				final Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(googleDocsUrl + doc_address), "text/html");
				// Needs an attached activity, because getActivity() returns null otherwise.
				getActivity().startActivity(intent);
			}
		});

		return rootView;
	}
}
