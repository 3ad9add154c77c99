/*
 * Lists the ways a certificate can fail validation and maps each one to the Android string
 * resource that describes it.
 */
package com.dorrotro.android.data.connection;

import com.draderel.bgv.R;

public enum CertificateInvalidReason {
    invalidChane,
    selfSigned,
    invalidTarget;

    public int getResourceId() {
        if (this == invalidChane) {
            return R.string.certificate_invalid_chane;
        } else if (this == selfSigned) {
            return R.string.certificate_self_signed;
        } else if (this == invalidTarget) {
            return R.string.certificate_invalid_target;
        }
        // Reached only if a constant is added without a matching branch above.
        throw new IllegalStateException();
    }

}
