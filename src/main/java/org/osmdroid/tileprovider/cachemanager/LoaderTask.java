/*
 * Downloads one tile of an online tile source into a SqlTileWriter cache, skipping the download
 * when the cache already holds it. loadTile returns true when the tile was cached before or has
 * just been saved, and false on a non-200 response or any caught failure; run does nothing, so
 * work happens only through loadTile.
 */
package org.osmdroid.tileprovider.cachemanager;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;

import org.osmdroid.tileprovider.MapTile;
import org.osmdroid.tileprovider.modules.IFilesystemCache;
import org.osmdroid.tileprovider.modules.SqlTileWriter;
import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase;
import org.osmdroid.tileprovider.util.StreamUtils;

public class LoaderTask implements Runnable {

    IFilesystemCache fileCache;

    public LoaderTask(){
        fileCache = new SqlTileWriter();
    }

    @Override
    public void run() {

    }

    public boolean loadTile(OnlineTileSourceBase pTileSource, MapTile pTile){
        InputStream in = null;
        //for output
        OutputStream out = null;
        HttpURLConnection c = null;
        // An already cached tile returns true without opening a connection.
        if(fileCache.exists(pTileSource,pTile)){
            return  true;
        }else{
            try {
                String tileURLString = pTileSource.getTileURLString(pTile);

                URL url = new URL(tileURLString);
                c = (HttpURLConnection) url.openConnection();
                // Any status other than 200 returns false before the body is read.
                if (c.getResponseCode() != 200) {
                    Log.w("OsmDroid", "Problem downloading MapTile: " + pTile + " HTTP response: " + c.getResponseMessage());
                    return false;
                }
                in = c.getInputStream();

                // The whole body is buffered in memory, and saveFile receives a stream over that
                // byte array.
                final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
                out = new BufferedOutputStream(dataStream, 8192);
                StreamUtils.copy(in,out);
                out.flush();

                final byte[] data = dataStream.toByteArray();
                final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
                fileCache.saveFile(pTileSource, pTile, byteArrayInputStream);

                byteArrayInputStream.reset();
                return true;
            } catch (final UnknownHostException e) {
                Log.w("OsmDroid", "UnknownHostException downloading MapTile: " + pTile + " : " + e);
            } catch (final FileNotFoundException e) {
                Log.w("OsmDroid", "Tile not found: " + pTile + " : " + e);
            } catch (final IOException e) {
                Log.w("OsmDroid", "IOException downloading MapTile: " + pTile + " : " + e);
            } catch (final Throwable e) {
                Log.e("OsmDroid", "Error downloading MapTile: " + pTile, e);
            } finally {
                // This runs on every exit from the try, including both returns, so streams are
                // closed and the connection dropped each time.
                StreamUtils.closeStream(in);
                StreamUtils.closeStream(out);
                if (c != null){
                    c.disconnect();
                }
            }
            // Reached after any of the catches above.
            return  false;
        }




    }



}
