/* Stand-in for the DTP collector's SWIG wrapper (not served): a native int pointer. */
package com.lanlalix.dtpkcylib;

public class SWIGTYPE_DTP_p_int {
    final long swigCPtr;

    SWIGTYPE_DTP_p_int(long cPtr) {
        swigCPtr = cPtr;
    }
}
