/*
 * Handles message 1 from a picker by reading the chosen index from the message bundle and
 * inserting the matching Bluetooth device name into the StateEdit view for its pending argument.
 * mode selects which device list is used.
 */
package net.ixletro.android.tasker;

import android.os.Handler;
import android.os.Message;

final class OptionPickerHandler extends Handler {
	
	final StateEdit edit;
	
	final int mode;

	OptionPickerHandler(StateEdit edit, int mode) {
		
		this.edit = edit;			
		this.mode = mode;
	}
	
	@Override
    public final void handleMessage(Message msg) {
    	
    	if (msg.what == 1) {
    		
    		final int index = msg.getData().getInt("index");
    		String[] choices = null;
    		
	        if (mode == 512) {
	        	choices = BluetoothUtils.getDeviceNames(false, true);
	        	// An index past the end of the device list inserts nothing.
	        	if (index < choices.length)
	        		ListUtil.insertText(edit.editViews[edit.pendingArgIndex], choices[index]);
	        	
	        } else if (mode == 1880) {		                	
	        	choices = BluetoothUtils.getDeviceNames(true, false);
	        	if (index < choices.length)
	        		ListUtil.insertText(edit.editViews[edit.pendingArgIndex], choices[index]);
	        }
    	}
    }
}
