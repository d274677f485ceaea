package obbedex.data.sency.obbedex.collage.utils;

import androidx.core.content.FileProvider;

/**
 * It is an identical copy to its parent class.
 */
public class PhotoFileProvider extends FileProvider {

}
