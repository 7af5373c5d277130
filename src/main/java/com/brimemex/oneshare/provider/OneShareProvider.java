/*
 * An empty FileProvider subclass whose behaviour comes entirely from androidx FileProvider.
 */
package com.brimemex.oneshare.provider;

import androidx.core.content.FileProvider;

public class OneShareProvider extends FileProvider {
}
