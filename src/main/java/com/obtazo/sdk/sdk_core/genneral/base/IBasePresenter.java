/*
 * Empty marker type that the base dialog and fragment use for their presenter field.
 */
package com.obtazo.sdk.sdk_core.genneral.base;

public interface IBasePresenter {
}
