/*
 * Captures each demo's standard output by swapping System.out for a byte buffer, then checks it
 * against fixed text. The DAO demo's expected lines depend on D1.toString and on ids 1 to 3, so
 * they hold only when the table starts empty.
 */
package valrera.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * Runs the demo programs and reads what they print.
 */
public class ProgramsTest {

	private static String output(Runnable program) {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Autoflush pushes each println into the buffer as soon as it is written.
		System.setOut(new PrintStream(bytes, true));
		try {
			program.run();
		} finally {
			// Restored in finally, so a program that throws does not leave later tests printing
			// into the buffer.
			System.setOut(out);
		}
		// Carriage returns are dropped so that \r\n line endings compare equal to the \n in the
		// expected text.
		return bytes.toString().replace("\r", "");
	}

	@Test
	public void daoDemoListsTheRowsItAsksFor() {
		String output = output(() -> TestReflectionInvocationHandler.main(new String[0]));
		String a = "D1[id=1, name=a, subject=null]\n";
		assertTrue(output, output.contains("by named query\n" + a + "D1[id=2, name=b, subject=null]\nD1[id=3, name=bc, subject=test]\n"
				+ "by delegate\nHighest id: D1[id=3, name=bc, subject=test]\nby example\n" + a + "by id\n" + a
				+ "by primarykey\nD1[id=2, name=b, subject=null]\nby parsing findByNameAndSubject('a', '')\nempty result\n"
				+ "by parsing findByNameAndSubject('a', null)\n" + a + "by parsing findByNameILikeAndSubjectIsNotNull('A')\n" + a
				+ "by parsing findByFirstAndLastName('a')\nempty result\n"));
		// the demo committed its rows
		assertEquals(3, HibernateSessionFactoryUtil.getSessionFactory().openSession().createQuery("from D1").list().size());
	}

	@Test
	public void reflectionProgramsPrintTheirListings() {
		String generics = output(() -> TestGenerics.main(new String[0]));
		assertTrue(generics, generics.contains("0 -> K: ") && generics.contains("0 -> java.util.Map<K, V>: "));
		String methods = output(() -> TestReflectionMethods.main(new String[0]));
		assertTrue(methods, methods.contains("\njava.util.ArrayList\n") && methods.contains("public int valrera.test.TestReflectionMethods$Testy.get10()\nint -> int\n")
				&& methods.contains("public abstract void valrera.test.TestReflectionMethods$Testy.doThis()\n"));
	}
}
