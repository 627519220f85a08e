package com.quadanex.intefaces;

public interface Position {
    /**
     * Implementers must override this exact spelling, ItemPostion, or the interface stays
     * unimplemented.
     */
    void ItemPostion(int position);
}
