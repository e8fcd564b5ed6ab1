/*
 * Reads song data from a piano table through a JDBC connection taken from the game's store,
 * loading it once in the constructor. It first reads the distinct roots, then reads every row,
 * turns each row into three songs and records, for each root, the index of its first song. The
 * order of steps matters: loadSongs fills indexByRoot, which the constructor creates beforehand,
 * and it scans rootList. Failures are printed rather than thrown, leaving results that are partial
 * or empty.
 */
package com.dradario.piano.game;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.dradario.common.settings.Payload;
import com.dradario.piano.PianoGame;
import com.dradario.piano.model.Song;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public final class InstrumentRepository {
    private final Array<String> rootList;
    private final String[] roots;
    private final PianoGame app;
    private final Song[] songs;
    private final ArrayMap<String, Integer> indexByRoot;
    private final ArrayMap<Integer, Song> songsById;

    public InstrumentRepository(PianoGame app) {
        this.app = app;
        rootList = loadRoots();
        // If loading the roots failed, this array is empty.
        roots = new Array<>(rootList).toArray(String.class);
        indexByRoot = new ArrayMap<>(roots.length);

        songsById = loadSongs();
        // Songs keep the map's insertion order, which is ascending id.
        songs = new Array<>(songsById.values().toArray()).toArray(Song.class);
    }

    /**
     * Query errors are only printed, and the result then holds the roots read before the error.
     */
    private Array<String> loadRoots() {
        Connection connection = null;
        Array<String> result = new Array<>();
        try {
            connection = openConnection();
            Statement statement = connection.createStatement();
            ResultSet rs = statement.executeQuery("SELECT DISTINCT root FROM piano ORDER BY id");
            result = new Array<>();
            while (rs.next()) {
                result.add(rs.getString(1));
            }
            result.shrink();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (connection != null) {
                    connection.close();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private ArrayMap<Integer, Song> loadSongs() {
        Connection connection = null;
        ArrayMap<Integer, Song> resultMap = new ArrayMap<>();
        try {
            connection = openConnection();
            Statement statement = connection.createStatement();
            ResultSet resultSet = statement.executeQuery("SELECT * FROM piano ORDER BY id");
            resultMap = new ArrayMap<>();

            // One buffer is reused for every song and cleared after each copy.
            Array<Integer> buffer = new Array<>(0);
            int id = 0;
            int rootStartIndex = 0;
            // each row holds three songs, each with 24 flag columns starting at column 6
            while (resultSet.next()) {
                int column = 6;
                for (int i = 0; i < 3; i++) {
                    Song song = new Song();
                    // Song ids count up from 1 in read order, so row r, counting from 0, gives ids
                    // 3r+1 to 3r+3.
                    song.id = ++id;
                    // All three songs of a row share the values in columns 2 to 5, and only their
                    // flag columns differ.
                    song.root = resultSet.getString(2);
                    song.path = resultSet.getString(3);
                    song.category = resultSet.getString(4);
                    song.file = resultSet.getString(5);
                    for (int index = 0; index < 24; index++) {
                        // A flag of "0" adds that index as a note. Song one reads columns 6 to 29,
                        // song two columns 30 to 53, and song three columns 54 to 77.
                        if ("0".equals(resultSet.getString(column + index))) {
                            buffer.add(index);
                        }
                    }
                    song.notes = new Array<>(buffer).toArray(Integer.class);
                    buffer.clear();
                    column += 24;

                    resultMap.put(song.id, song);

                    // Only a row's first song is checked, and a root's index is that song's id
                    // minus one, its zero-based position. For roots A, A, B in three rows, A gets
                    // 0 and B gets 6. Each root recorded moves rootStartIndex forward by one, so
                    // later scans begin one entry further on.
                    if (i == 0) {
                        for (int j = rootStartIndex; j < rootList.size; j++)
                            if (rootList.get(j).equals(song.root) && !indexByRoot.containsKey(song.root)) {
                                indexByRoot.put(rootList.get(j), id - 1);
                                rootStartIndex++;
                            }
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (connection != null) {
                    connection.close();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return resultMap;
    }

    private Connection openConnection() throws SQLException {
        Payload payload = new Payload();
        // message 129 asks the store for the database connection
        Object obj = app.store.transform(129, payload).getObject();

        // Any reply that is not a Connection, null included, becomes an SQLException, and both
        // loaders catch and print it.
        if (obj instanceof Connection) {
            return (Connection) obj;
        } else {
            throw new SQLException("Couldn't connect to DB. Check log for details.");
        }
    }

    public final String[] getRoots() {
        // Returns the internal array itself, so callers that change it change it here too.
        return roots;
    }

    public final Song[] getSongs() {
        return songs;
    }

    /**
     * Returns null for a root that was never recorded.
     */
    public final Integer getFirstIndex(String root) {
        return indexByRoot.get(root);
    }

}
