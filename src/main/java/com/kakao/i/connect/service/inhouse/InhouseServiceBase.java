/*
 * Declares an abstract class with an empty body, holding no state.
 */
package com.kakao.i.connect.service.inhouse;

public abstract class InhouseServiceBase {
}
