/*
 * Empty abstract class that declares no members and cannot be instantiated directly.
 */
package com.kakao.i.connect.main.dictation.service;

public abstract class DictationWorkerBase {

}
