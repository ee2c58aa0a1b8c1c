// Stand-in for ExoPlayer 2's DataSource (ExoPlayer 2 is not served by any registry); only its
// Factory is used, to carry what a request needs.
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    interface Factory {
        DataSource createDataSource();
    }
}
