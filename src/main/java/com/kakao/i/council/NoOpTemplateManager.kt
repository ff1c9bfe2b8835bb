/*
 * An internal TemplateManager subclass that adds nothing to the base behaviour.
 */
package com.kakao.i.council

import android.content.Context

internal class NoOpTemplateManager(context: Context) : TemplateManager(context)
