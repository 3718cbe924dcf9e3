/*
 * Builds a themed modal dialog whose layout, message handling and buttons all depend on a numeric
 * type set on the Builder. Callers fill the Builder's fields, directly or through its setters,
 * then call create(). create() inflates one of five layouts, fills in the title and message, wires
 * one or two buttons and returns the dialog without showing it. Types 3 and 4 read the message as
 * HTML, type 5 treats it as a key that picks a permission icon and text, and the other types show
 * it as plain text. Button handlers read the builder's listener and dialog fields when clicked,
 * not when the dialog is built.
 */
package com.wellebex.khylib.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.khylib.R;
import com.wellebex.khylib.utils.StringUitl;

public class NormalDialog extends Dialog {
	
    public NormalDialog(Context context) {
        super(context);
    }

    public NormalDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Holds the dialog settings. The fields are public, so setters and direct assignment do the
     * same thing, and nothing is checked until create().
     */
    public static class Builder {
        public Context context;
        public String title;
        public String msg;
        public String des;
        //按钮样式
        public int type = 1;
        //点击取消默认关闭弹窗
        public boolean cancelAndClose = true;
        public String ok;
        public String cancel;
        public DialogInterface.OnClickListener okListener;
        public DialogInterface.OnClickListener cancelListener;
        /**
         * Reassigned on every create(). The button handlers read this field when clicked, so they
         * act on the dialog from the latest create() call.
         */
        public NormalDialog dialog;
        
        /**
         * Listeners start as null. The handlers check for null, so the buttons still dismiss the
         * dialog when no listener is set.
         */
        public Builder(Context context) {
            this.context = context;
            this.okListener = null;
            this.cancelListener = null;
        }

        /**
         * Only types 1 to 5 have a layout. Each type also decides which view ids are looked up, so
         * the chosen layout must contain title, message and the matching button ids.
         */
        public NormalDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            dialog = new NormalDialog(context, R.style.NormalDialog);
            
            View layout = null;
            // inflate the layout
            if(type == 1){
            	layout = inflater.inflate(R.layout.dialog_h5_common1_layout, null);
            }else if(type == 2){
            	layout = inflater.inflate(R.layout.dialog_h5_common2_layout, null);
            }else if(type == 3){
            	layout = inflater.inflate(R.layout.dialog_h5_common3_layout, null);
            }else if(type == 4){
            	layout = inflater.inflate(R.layout.dialog_h5_common4_layout, null);
            }else if(type == 5){
            	layout = inflater.inflate(R.layout.dialog_h5_common5_layout, null);
            }
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
             
            TextView titleText = layout.findViewById(R.id.title);
            TextView messageText = layout.findViewById(R.id.message);
            
            titleText.setText(title);
            titleText.getPaint().setFakeBoldText(true);
            CharSequence rltMsg;
            // Html.fromHtml with FROM_HTML_MODE_COMPACT is only available from API 24 on.
            if(type==4 || type == 3){
            	rltMsg = Html.fromHtml(msg, Html.FROM_HTML_MODE_COMPACT);
            } else if(type == 5){
            	ImageView messageImg = layout.findViewById(R.id.dialog_p_img);
            	TextView messageTextComm = layout.findViewById(R.id.message_common);
            	// For type 5, msg is a key. Each known key sets an icon in dialog_p_img and a
            	// string resource as the message. For example, "cameraStore" pairs the camera icon
            	// with the camera-and-storage text.
            	if("video".equals(msg)){
            		messageImg.setImageDrawable(context.getResources().getDrawable(R.drawable.p_video));
            		rltMsg = context.getString(R.string.permission_video_text);
            	}else if("store".equals(msg)){
            		messageImg.setImageDrawable(context.getResources().getDrawable(R.drawable.p_store));
            		rltMsg = context.getString(R.string.permission_store_text);
            	}else if("lib".equals(msg)){
            		messageImg.setImageDrawable(context.getResources().getDrawable(R.drawable.p_lib));
            		rltMsg = context.getString(R.string.permission_lib_text);
            	}else if("camera".equals(msg)){
            		messageImg.setImageDrawable(context.getResources().getDrawable(R.drawable.p_camera));
            		rltMsg = context.getString(R.string.permission_camera_text);
            	}else if("cameraStore".equals(msg)){
            		messageImg.setImageDrawable(context.getResources().getDrawable(R.drawable.p_camera));
            		rltMsg = context.getString(R.string.permission_camera_store_text);
            	}else if("writeLog".equals(msg)){
            		// "writeLog" reuses the storage icon and text, so it looks the same as
            		// "store".
            		messageImg.setImageDrawable(context.getResources().getDrawable(R.drawable.p_store));
            		rltMsg = context.getString(R.string.permission_store_text);
            	}else{
            		// An unknown key is shown as the message text itself, and the image keeps
            		// whatever the layout defines.
            		rltMsg = msg;
            	}
            	
            	// Takes the text already in message_common from the layout and swaps its "XXXXX"
            	// placeholder for des. So des is inserted into a fixed sentence rather than
            	// replacing it.
            	messageTextComm.setText(StringUitl.replaceStr(messageTextComm.getText().toString(), "XXXXX", des));
            } else {
            	rltMsg = msg;
            }
            
            messageText.setText(rltMsg);
            
            // Types 1 and 3 show a single OK button. Its id differs per layout (ok_1 or ok_3), so
            // a layout change must keep these ids.
            if (type == 1 || type == 3) {
            	Button e_ok = layout.findViewById(R.id.ok_1);
            	if(type == 3){
            		e_ok = layout.findViewById(R.id.ok_3);
            	}
            	e_ok.setText(ok);
                e_ok.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                    	// The listener runs before dismiss. Both buttons pass the same -2 as the
                    	// which argument, so one shared listener cannot tell OK from cancel; set
                    	// okListener and cancelListener separately.
                    	if(okListener!=null)
                    		okListener.onClick(dialog, -2);
                        dialog.dismiss();
                    }
                });
                
            } else if (type == 2 || type == 4) {
            	Button e_ok = layout.findViewById(R.id.ok_2);
                Button e_cancel = layout.findViewById(R.id.cancel_2);
            	if(type == 4){
            		e_ok = layout.findViewById(R.id.ok_4);
                    e_cancel = layout.findViewById(R.id.cancel_4);
            	}
            	e_ok.setText(ok);
                e_ok.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                    	if(okListener!=null)
                    		okListener.onClick(dialog, -2);
                        dialog.dismiss();
                    }
                });
                e_cancel.setText(cancel);
                e_cancel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                    	if(cancelListener!=null)
                    		cancelListener.onClick(dialog, -2);
                    	// With cancelAndClose false, the cancel button only calls cancelListener
                    	// and the dialog stays open. Closing it is then up to that listener or
                    	// other code.
                    	if(cancelAndClose)
                    		dialog.dismiss();
                    }
                });
            } else if (type == 5) {
            	// Type 5 looks up ok_2 in its own layout and wires no cancel button.
            	Button e_ok = layout.findViewById(R.id.ok_2);

            	e_ok.setText(ok);
                e_ok.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                    	if(okListener!=null)
                    		okListener.onClick(dialog, -2);
                    	
                        dialog.dismiss();
                    }
                });
            }
            
            dialog.setContentView(layout);
            // Touching outside does not close the dialog. setCancelable is left at its default, so
            // the back key can still close it without calling either listener.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

        public void setCancel(String cancel) {
            this.cancel = cancel;
        }

        /**
         * Only affects the cancel button of types 2 and 4. It is read at click time, so changing
         * it after create() still takes effect.
         */
        public void setCancelAndClose(boolean cancelAndClose) {
            this.cancelAndClose = cancelAndClose;
        }

        public void setCancelListener(DialogInterface.OnClickListener cancelListener) {
            this.cancelListener = cancelListener;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setOk(String ok) {
            this.ok = ok;
        }

        public void setOkListener(DialogInterface.OnClickListener okListener) {
            this.okListener = okListener;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Valid values are 1 to 5. It is read only during create(), so changing it afterwards does
         * nothing to a dialog already built.
         */
        public void setType(int type) {
            this.type = type;
        }
    }
}
