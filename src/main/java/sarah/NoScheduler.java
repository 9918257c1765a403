/*
 * Pass-through scheduler: it null-checks each Read, Write, Abort and Commit it visits and hands it
 * unchanged to the inherited output method, without delaying, reordering or rejecting anything
 * itself.
 */
package sarah;

import static com.google.common.base.Preconditions.checkNotNull;

import sarah.operations.Abort;
import sarah.operations.Commit;
import sarah.operations.Read;
import sarah.operations.Write;

public final class NoScheduler extends Scheduler {

	@Override
	public final void visit(Read read) {
		checkNotNull(read);

		output(read);
	}

	@Override
	public final void visit(Write write) {
		checkNotNull(write);

		output(write);
	}

	@Override
	public final void visit(Abort abort) {
		checkNotNull(abort);

		output(abort);
	}

	@Override
	public final void visit(Commit commit) {
		checkNotNull(commit);

		output(commit);
	}

}
