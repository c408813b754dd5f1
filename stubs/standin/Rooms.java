// Stand-in servers' data: the rooms file that the live-room and live-class stand-ins answer from.
// Its path is the system property stub.rooms, by default stubs/rooms.json: {"rooms": [ {room}, ... ]}.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class Rooms {
    private Rooms() {
    }

    /** Every room of the file, read anew on each call so that a run may change the file. */
    public static JSONArray all() {
        String path = System.getProperty("stub.rooms", "stubs/rooms.json");
        try {
            return JSON.parseObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)).getJSONArray("rooms");
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the rooms file " + path, e);
        }
    }

    /** The room with this id, or null. */
    public static JSONObject find(String roomId) {
        for (Object room : all()) {
            if (String.valueOf(((JSONObject) room).get("roomId")).equals(roomId)) {
                return (JSONObject) room;
            }
        }
        return null;
    }
}
