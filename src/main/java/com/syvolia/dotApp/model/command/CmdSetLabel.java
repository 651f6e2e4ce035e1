/*
 * Builds label commands with opcode 0x5b in two forms. The first has four bytes: a label index, a
 * flash value and a zero. The second carries an item's id, the label index, and the item's content
 * as length-prefixed bytes.
 */
package com.syvolia.dotApp.model.command;

import android.util.Log;

import com.syvolia.dotApp.model.memo.ItemModel;

public class CmdSetLabel extends Command {

    public CmdSetLabel(int labelIndex, int flash) {
        Log.d(tag, String.valueOf(getClass()));
        data = new byte[4];
        data[0] = (byte)0x5b;
        data[1] = (byte)labelIndex;
        data[2] = (byte)flash;
        data[3] = (byte)0x00;
    }

    public CmdSetLabel(int labelIndex, ItemModel itemModel) {
        Log.d(tag, String.valueOf(getClass()));
        byte[] bytes = itemModel.getContent().getBytes();
        data = new byte[4 + bytes.length];
        data[0] = (byte)0x5b; //write label
        data[1] = (byte)itemModel.getId();
        // The label index sits at byte 2 here but at byte 1 in the four-byte form.
        data[2] = (byte)labelIndex;
        data[3] = (byte)bytes.length;
        System.arraycopy(bytes, 0, data, 4, bytes.length);
    }


}
