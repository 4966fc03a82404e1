/*
 * Builds a styled dialog from dialog_normal_layout. The nested Builder collects a title, a
 * message, button texts with their click listeners and an optional custom body view. create() then
 * inflates the layout, fills in or hides each part and returns a new dialog without showing it, so
 * the caller must call show(). Each create() call inflates a fresh layout and a fresh dialog, so
 * one Builder can produce several dialogs with the same settings.
 */
package com.dorrolor.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dts.zgsc.R;

/**
 * A Dialog subclass whose only added behavior is the Builder below; both constructors just pass
 * through to Dialog.
 */
public class AlertDialogHelper extends Dialog
{
    public AlertDialogHelper(Context context)
    {
        super(context);
    }


    public AlertDialogHelper(Context context, int theme)
    {
        super(context, theme);
    }

    /**
     * OnClickListener here resolves to DialogInterface.OnClickListener, inherited through Dialog,
     * so listeners receive the dialog and either BUTTON_POSITIVE or BUTTON_NEGATIVE.
     */
    public static class Builder
    {
        private Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private View customView;
        private OnClickListener positiveListener;
        private OnClickListener negativeListener;

        public Builder(Context context)
        {
            this.context = context;
        }

        /**
         * The title text is set even when it is null. A button whose text is null is hidden with
         * GONE. If a message is set, it is written into the message view and any custom view is
         * ignored. Only when the message is null does the custom view replace every child of the
         * content layout and fill it.
         */
        public AlertDialogHelper create()
        {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final AlertDialogHelper dialog = new AlertDialogHelper(context,R.style.Dialog);
            // The layout is inflated without a parent, and its size comes from the wrap-content
            // LayoutParams given to addContentView.
            final View layout = inflater.inflate(R.layout.dialog_normal_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // set the dialog title
            ((TextView) layout.findViewById(R.id.title)).setText(title);
            // set the confirm button
            if (positiveText != null)
            {
                ((Button) layout.findViewById(R.id.positiveButton))
                        .setText(positiveText);
                // A click only forwards to the listener and does not dismiss the dialog, so a
                // listener that wants the dialog closed must call dismiss on the DialogInterface
                // it receives. A button with text but no listener stays visible and does nothing
                // when clicked.
                if (positiveListener != null)
                {
                    ((Button) layout.findViewById(R.id.positiveButton))
                            .setOnClickListener(new View.OnClickListener()
                            {
                                public void onClick(View v)
                                {
                                    positiveListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            }
            else
            {
                // if no confirm button just set the visibility to GONE
                layout.findViewById(R.id.positiveButton).setVisibility(View.GONE); }
            // set the cancel button
            if (negativeText != null)
            {
                ((Button) layout.findViewById(R.id.negativeButton))
                        .setText(negativeText);
                if (negativeListener != null)
                {
                    ((Button) layout.findViewById(R.id.negativeButton))
                            .setOnClickListener(new View.OnClickListener()
                            {
                                public void onClick(View v)
                                {
                                    negativeListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            }
            else
            {
                // if no cancel button just set the visibility to GONE
                layout.findViewById(R.id.negativeButton).setVisibility(
                        View.GONE);
            }
            // set the content message
            if (message != null)
            {
                ((TextView) layout.findViewById(R.id.message)).setText(message);
            }
            else if (customView != null)
            {
                // if no message set
                // add the contentView to the dialog body
                ((LinearLayout) layout.findViewById(R.id.content))
                        .removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.content)).addView(
                        customView, new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
            }
            //自定义windown宽度
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            DisplayMetrics d = new DisplayMetrics();
            dialogWindow.getWindowManager().getDefaultDisplay().getMetrics(d);
            // The window width is forced to 60% of the screen width, truncated to an int; a
            // 1080-pixel-wide display gives a 648-pixel dialog, and the height attribute is left
            // untouched.
            params.width = (int) (d.widthPixels*0.6);
            dialogWindow.setAttributes(params);

            dialog.setContentView(layout);
            return dialog;
        }

        public Builder setCustomView(View v)
        {
            customView = v;
            return this;
        }


        /**
         * Like the other ResId setters, this resolves the text at once through the Builder's
         * context and casts it to String, so the resource must resolve to plain, unstyled text.
         */
        public Builder setMessageResId(int messageResId)
        {
            message = (String) context.getText(messageResId);
            return this;
        }

        public Builder setMessage(String message)
        {
            this.message = message;
            return this;
        }

        public Builder setNegativeButtonResId(int negativeButtonResId,OnClickListener listener)
        {
            negativeText = (String) context.getText(negativeButtonResId);
            negativeListener = listener;
            return this;
        }

        /**
         * Passing null text hides the negative button in create(); passing a null listener keeps
         * the button visible but leaves it without a click handler.
         */
        public Builder setNegativeButton(String negativeButtonText,OnClickListener listener)
        {
            negativeText = negativeButtonText;
            negativeListener = listener;
            return this;
        }

        public Builder setPositiveButtonResId(int positiveButtonResId,OnClickListener listener)
        {
            positiveText = (String) context.getText(positiveButtonResId);
            positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,OnClickListener listener)
        {
            positiveText = positiveButtonText;
            positiveListener = listener;
            return this;
        }

        public Builder setTitleResId(int titleResId)
        {
            title = (String) context.getText(titleResId);
            return this;
        }

        public Builder setTitle(String text)
        {
            title = text;
            return this;
        }
    }

}
