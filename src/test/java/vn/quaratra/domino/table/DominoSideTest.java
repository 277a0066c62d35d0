package vn.quaratra.domino.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Domino side matching on the table (DominoBoard): the first tile goes anywhere and opens its
 * lower value on the left, a tile is offered only at an end showing one of its values, and once
 * played there its other value is the new open end. A tile matching no end cannot be placed.
 */
public class DominoSideTest {

	@BeforeClass
	public static void tiles() {
		// the board's classes load the program's screen font: a headless application with a GL
		// that does nothing stands in for the window
		new HeadlessApplication(new ApplicationAdapter() {
		});
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class },
				new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) {
						Class<?> type = method.getReturnType();
						return type == boolean.class ? (Object) false : type == int.class ? (Object) 0
								: type == float.class ? (Object) 0f : type == String.class ? "" : null;
					}
				});
		Domino.TILE_WIDTH = 20;
		Domino.TILE_HEIGHT = 40;
		// the 28 tiles, 0-0 to 6-6
		Domino.getAll();
	}

	private static Domino tile(int top, int bottom) {
		return Domino.byIndex(Domino.indexOf(top, bottom));
	}

	/** Which ends (L, R) offer the tile. */
	private static String offered(DominoBoard board, Domino d) {
		board.showSuggestions(d.getTopValue(), d.getBottomValue());
		boolean left = false;
		boolean right = false;
		for (Actor a : board.boardGroup.getChildren()) {
			left |= "left".equals(a.getName());
			right |= "right".equals(a.getName());
		}
		return (left ? "L" : "") + (right ? "R" : "");
	}

	@Test
	public void tilesJoinOnlyTheEndShowingOneOfTheirValues() {
		DominoBoard board = new DominoBoard(Domino.TILE_WIDTH, Domino.TILE_HEIGHT);
		board.setSize(2000, 2000);
		board.boardGroup.setSize(2000, 2000);

		assertEquals("L", offered(board, tile(2, 5)));
		board.placeTile(0, tile(2, 5), false, null);
		assertEquals(2, board.leftNumber);
		assertEquals(5, board.rightNumber);

		assertEquals("R", offered(board, tile(5, 6)));
		board.placeTile(1, tile(5, 6), false, null);
		assertEquals(6, board.rightNumber);

		assertEquals("L", offered(board, tile(0, 2)));
		board.placeTile(0, tile(0, 2), false, null);
		assertEquals(0, board.leftNumber);

		// a double keeps its value open; a tile with both ends' values is offered at both
		assertEquals("R", offered(board, tile(6, 6)));
		board.placeTile(1, tile(6, 6), false, null);
		assertEquals(6, board.rightNumber);
		assertEquals("LR", offered(board, tile(0, 6)));

		// no end shows 1 or 3: nothing is offered and a play there is not taken
		assertEquals("", offered(board, tile(1, 3)));
		board.placeTile(1, tile(1, 3), false, null);
		assertEquals(4, board.tiles.size);
		assertFalse(board.tiles.contains(tile(1, 3), true));
		assertTrue(board.tiles.first() == tile(0, 2) && board.tiles.peek() == tile(6, 6));
	}
}
