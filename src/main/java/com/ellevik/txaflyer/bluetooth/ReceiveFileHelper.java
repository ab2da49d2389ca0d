/*
 * Fetches the board's file block by block. getFile reports the start and requests block 0. Each
 * block's data callback writes that block and only then requests the next, so one request is
 * outstanding at a time and blocks are written in order. The chain ends with endFileReceive after
 * the last block, or with receiveFail on a timeout or a write error.
 */
package com.ellevik.txaflyer.bluetooth;

import com.ellevik.txaflyer.bluetooth.bean.FilePacketBean;
import com.ellevik.txaflyer.mvvm.model.ExecuteResult;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Downloads the board's GPS log: asks for one 128-byte block after another and writes each at its
 * offset in the file.
 */
public class ReceiveFileHelper {
    private static final int BLOCK_SIZE = 128;

    private final BluetoothInstructions mInstructions;

    public ReceiveFileHelper(BluetoothInstructions instructions) {
        mInstructions = instructions;
    }

    public void getFile(String path, int blocks, OnHandleFileListener listener) {
        listener.startFileReceive();
        requestBlock(new File(path), 0, blocks, listener);
    }

    private void requestBlock(final File file, final int index, final int blocks, final OnHandleFileListener listener) {
        // With blocks 3, indices 0, 1 and 2 are fetched and index 3 ends the chain. With blocks 0
        // or less, the chain ends at once and no file is written.
        if (index >= blocks) {
            listener.endFileReceive(file);
            return;
        }
        // A long product keeps large offsets from overflowing int; index 2 gives byte 256.
        final long offset = (long) index * BLOCK_SIZE;
        mInstructions.getFile(offset, BLOCK_SIZE, new TaskManager.ExecuteResultCallbackWithData<FilePacketBean>() {
            @Override
            public void onExecuteResult(int result) {
                if (result == ExecuteResult.TIME_OUT) {
                    listener.receiveFail();
                }
            }

            @Override
            public void onDataResult(FilePacketBean packet) {
                // "rw" creates the file if it is missing and keeps earlier blocks. The file is
                // reopened for each block and closed by try-with-resources.
                try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                    out.seek(offset);
                    out.write(packet.getBytes(), 0, packet.getLength());
                } catch (IOException e) {
                    listener.receiveFail();
                    return;
                }
                requestBlock(file, index + 1, blocks, listener);
            }
        });
    }

    public interface OnHandleFileListener {
        void startFileReceive();

        void endFileReceive(File file);

        /** No block arrived in time, or the file could not be written. */
        void receiveFail();
    }
}
