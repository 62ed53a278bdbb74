/*
 * Has the same shape as CheckUpdateResponse, but is a separate type so the diff check has its own
 * response class.
 */
package com.valrovan.sdk.dto;

public class CheckDiffUpdateResponse extends CheckUpdateResponse {
}
