// Stand-in for the MSA OAID SDK's IIdentifierListener: told whether the device gives identifiers.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
