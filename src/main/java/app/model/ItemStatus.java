/*
 * API response type with an untyped Object data payload and no fields of its own.
 */
package app.model;

import response.ApiResponse;

public class ItemStatus extends ApiResponse<Object> {
}
