/*
 * A checked exception that carries two int values, title and description. It passes no message to
 * its superclass, so getMessage returns null.
 */
package com.kakao.i.connect.service.inhouse;

final class ExpectedException extends Exception {
    private final int title;
    private final int description;

    public ExpectedException(int title, int description) {
        this.title = title;
        this.description = description;
    }

    public final int getDescription() {
        return description;
    }

    public final int getTitle() {
        return title;
    }

}
