/*
 * Asks for agreement to the user and privacy protocols: agreeing calls the listener, and
 * disagreeing finishes the hosting activity.
 */
package com.ralrirex.mobile.ui.weight.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

public class UserProtocolDialogFragment extends DialogFragment {
    private UserProtocolListener listener;

    public interface UserProtocolListener {
        void agree();
    }

    public static UserProtocolDialogFragment newInstance(String userProtocolUrl, String privacyProtocolUrl) {
        UserProtocolDialogFragment fragment = new UserProtocolDialogFragment();
        Bundle args = new Bundle();
        // The urls travel in the arguments bundle, so onCreateDialog can read them again when the
        // system recreates the fragment.
        args.putString("user_protocol_url", userProtocolUrl);
        args.putString("privacy_protocol_url", privacyProtocolUrl);
        fragment.setArguments(args);
        return fragment;
    }

    public UserProtocolDialogFragment setExitListener(UserProtocolListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A DialogFragment applies its own cancelable flag to its dialog, so this call, not just
        // the builder's setting, blocks back-key dismissal.
        setCancelable(false);
        return BaseDialogUtils.UserProtocolBuilder2(getActivity(), getArguments().getString("user_protocol_url"),
                getArguments().getString("privacy_protocol_url"),
                (dialog, which) -> listener.agree(), (dialog, which) -> getActivity().finish()).create();
    }
}
