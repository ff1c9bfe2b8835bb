/*
 * Abstract class with an empty body, so it cannot be instantiated.
 */
package com.kakao.i.connect.main.dictation.ui.viewmodel;

public abstract class DictationViewModelBase {

}
