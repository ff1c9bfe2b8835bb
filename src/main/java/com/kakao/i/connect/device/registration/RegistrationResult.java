/*
 * Empty abstract base type with no members and no behavior of its own.
 */
package com.kakao.i.connect.device.registration;

public abstract class RegistrationResult {
}
