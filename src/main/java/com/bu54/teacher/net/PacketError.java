/*
 * Error conditions that each pair a hyphenated condition string, an ErrorType category and a
 * four-digit code. fromCode turns a numeric code back into its constant, and the getters expose
 * the three parts.
 */
package com.bu54.teacher.net;

public enum PacketError {
    /**
     * Codes close together can differ in type: 4041 item_not_found is cancel while 4042
     * recipient_unavailable is wait. Read getType rather than inferring the category from the
     * code.
     */
    ok("ok", ErrorType.ok, 2001),
    bad_request("bad-request", ErrorType.modify, 4001),
    conflict("conflict", ErrorType.cancel, 4091),
    feature_not_implemented("feature-not-implemented",
            ErrorType.cancel, 5011),
    forbidden("forbidden", ErrorType.auth, 4031),
    gone("gone", ErrorType.modify, 3021),
    internal_server_error("internal-server-error", ErrorType.wait, 5001),
    item_not_found("item-not-found", ErrorType.cancel, 4041),
    user_not_found("user-not-found", ErrorType.modify, 4002),
    not_acceptable("not-acceptable", ErrorType.modify, 4061),
    not_allowed("not-allowed", ErrorType.cancel, 4051),
    not_authorized("not-authorized", ErrorType.auth, 4011),
    payment_required("payment-required", ErrorType.auth, 4021),
    recipient_unavailable("recipient-unavailable",
            ErrorType.wait, 4042),
    redirect("redirect", ErrorType.modify, 3022),
    registration_required("registration-required",
            ErrorType.auth, 4071),
    remote_server_not_found("remote-server-not-found",
            ErrorType.cancel, 4043),
    remote_server_timeout("remote-server-timeout",
            ErrorType.wait, 5041),
    resource_constraint("resource-constraint",
            ErrorType.wait, 5002),
    service_unavailable("service-unavailable",
            ErrorType.cancel, 5031),
    subscription_required("subscription-required",
            ErrorType.auth, 4072),
    undefined_condition("undefined-condition", ErrorType.wait, 5003),
    unexpected_request("unexpected-request", ErrorType.wait, 4003);
    /**
     * The code is held as an Integer but every constant sets it from an int argument, so unboxing
     * it in getCode never meets null.
     */
    Integer code;
    ErrorType type;
    String msg;

    PacketError(String msg, ErrorType type, int code) {
        this.code = code;
        this.type = type;
        this.msg = msg;
    }

    /**
     * Compares the argument with each constant's code in declaration order and returns the first
     * match; all 23 codes are distinct, so the order does not change the result. For example, 4042
     * returns recipient_unavailable, whose type is wait and message "recipient-unavailable". A
     * code that is not listed, such as 4000, throws IllegalArgumentException.
     */
    public static PacketError fromCode(int code) {
        if (ok.getCode() == code) return ok;
        if (bad_request.code == code) return bad_request;
        if (conflict.getCode() == code) return conflict;
        if (feature_not_implemented.getCode() == code) return feature_not_implemented;
        if (forbidden.getCode() == code) return forbidden;
        if (gone.getCode() == code) return gone;
        if (internal_server_error.getCode() == code) return internal_server_error;
        if (item_not_found.getCode() == code) return item_not_found;
        if (user_not_found.getCode() == code) return user_not_found;
        if (not_acceptable.getCode() == code) return not_acceptable;
        if (not_allowed.getCode() == code) return not_allowed;
        if (not_authorized.getCode() == code) return not_authorized;
        if (payment_required.getCode() == code) return payment_required;
        if (recipient_unavailable.getCode() == code) return recipient_unavailable;
        if (redirect.getCode() == code) return redirect;
        if (registration_required.getCode() == code) return registration_required;
        if (remote_server_not_found.getCode() == code) return remote_server_not_found;
        if (remote_server_timeout.getCode() == code) return remote_server_timeout;
        if (resource_constraint.getCode() == code) return resource_constraint;
        if (service_unavailable.getCode() == code) return service_unavailable;
        if (subscription_required.getCode() == code) return subscription_required;
        if (undefined_condition.getCode() == code) return undefined_condition;
        if (unexpected_request.getCode() == code) return unexpected_request;
        throw new IllegalArgumentException("Code invalid:" + code);
    }

    public int getCode() {
        return code;
    }

    /**
     * The category grouping several conditions; ErrorType.toXMPP gives its string form.
     */
    public ErrorType getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }
}
