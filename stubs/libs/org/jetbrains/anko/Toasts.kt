// Stand-in for Anko's Toasts (not served by any registry): Context.toast shows a short Toast (Java: ToastsKt.toast(ctx, text)).
package org.jetbrains.anko

import android.content.Context
import android.widget.Toast

fun Context.toast(message: CharSequence): Toast = Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }
