/*
 * An AlertDialog subclass whose Builder keeps the title and message in its own fields and hands
 * null to the platform builder, so the text appears only in text views of a custom layout. The
 * text is written into those views when show() runs. show() creates the dialog, attaches the
 * supplied or default layout, shows it, fills the title and message views, and gives the three
 * buttons the same background selector.
 */
package com.velsanex.atom.store.common.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.velsanex.atom.store.R;
import com.velsanex.atom.store.common.util.StringUtil;

public class CspAlertDialog extends AlertDialog {
	
    public CspAlertDialog(Context context) {
        super(context);
    }

    public CspAlertDialog(Context context, int theme) {
        super(context, theme);
    }

	public CspAlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
    /**
     * A title or message set through any overload is only stored here and applied in show(), so
     * calling create() alone gives a dialog without the custom text.
     */
    public static class Builder extends AlertDialog.Builder {
    	/**
    	 * show() does nothing and returns null while this is null.
    	 */
    	private Context context = null;
    	/**
    	 * The layout that holds the title and message text views; when it is null, show() inflates
    	 * a default layout and keeps it here.
    	 */
    	private View layoutView = null;
    	private String title = null;
    	private String message = null;

        public Builder(Context context) {
            super(context);
            this.context = context;
        }
        
        public Builder(Context context, int theme) {
            super(context, theme);
            this.context = context;
        }
        
        public Builder(Context context, View layoutView) {
            super(context);
            this.context = context;
            this.layoutView = layoutView;
        }
        
        public Builder(Context context, View layoutView, int theme) {
            super(context, theme);
            this.context = context;
            this.layoutView = layoutView;
        }
        
        @Override
        public AlertDialog.Builder setTitle(int titleId) {
            // Resolves the resource to a string and routes it through the CharSequence overload so
            // it lands in this.title rather than the platform title.
            return setTitle(getContext().getResources().getString(titleId));
        }
        
        @Override
        public AlertDialog.Builder setTitle(CharSequence title) {
        	this.title = StringUtil.getNullToSpace(title);
            // Passing null leaves the platform title unset, so the text appears only once, in the
            // custom layout.
            return super.setTitle(null);
        }
        
        @Override
        public AlertDialog.Builder setMessage(int messageId) {
            return setMessage(getContext().getResources().getString(messageId));
        }
        
        @Override
        public AlertDialog.Builder setMessage(CharSequence message) {
        	this.message = StringUtil.getNullToSpace(message);
            return super.setMessage(null);
        }
        
        @Override
        public AlertDialog show() {
        	// Stays null when context is null, and any exception thrown below is swallowed, so
        	// callers must handle a null return.
        	AlertDialog dialog = null;
        	try {
        		if (context != null) {
		            dialog = create();
		            
		            if (layoutView == null) {
		            	// Assigning the field means a later show() on the same builder reuses this
		            	// inflated view instead of inflating a new one.
		            	layoutView = dialog.getLayoutInflater().inflate(R.layout.custom_alert_dialog, null);
		            }

		            dialog.setView(layoutView);
		            // The text views and buttons are looked up only after the dialog is shown,
		            // once its content has been built.
		            dialog.show();
		            
		    		TextView titleTextView = (TextView) layoutView.findViewById(R.id.alert_dialog_title_textview);
		    		
		    		// A null or blank title falls back to a default string resource, so the title
		    		// view is never left empty by the caller.
		    		if (StringUtil.isNullSpace(title)) {
		    			titleTextView.setText(StringUtil.getNullToSpace(context.getString(R.string.common_0006)));
		    		} else {
		    			titleTextView.setText(StringUtil.getNullToSpace(title));
		    		}

		            TextView messageTextView = (TextView) layoutView.findViewById(R.id.alert_dialog_message_textview);
		            // Unlike the title, the message has no fallback and is written after
		            // null-to-space normalisation.
		            messageTextView.setText(StringUtil.getNullToSpace(message));
		            
		            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundResource(R.drawable.alert_dialog_button_selector);
		            dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setBackgroundResource(R.drawable.alert_dialog_button_selector);
		            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setBackgroundResource(R.drawable.alert_dialog_button_selector);
        		}
        	} catch(Exception e) {
        	}
        	
        	return dialog;
        }
	}
}
