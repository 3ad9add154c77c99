/*
 * Holds the host, port, priority and weight read from one DNS SRV record, and orders targets so
 * that sorting a list puts the preferred server first. Equality and hashing use all four fields,
 * while ordering uses only priority and weight.
 */
package com.dorrotro.android.data.connection;

import org.xbill.DNS.SRVRecord;

	/**
	 * Data specific for DNS SRV connection target.
	 * 
	 */
	public class Target implements Comparable<Target> {

		private final String host;
		private final int port;
		private final int priority;
		private final int weight;
		
		public Target(SRVRecord record) {
			host = record.getTarget().toString();
			port = record.getPort();
			priority = record.getPriority();
			// Negative weights from the record are clamped to zero.
			weight = Math.max(0, record.getWeight());
		}

		public String getHost() {
			return host;
		}

		public int getPort() {
			return port;
		}

		int getPriority() {
			return priority;
		}

		int getWeight() {
			return weight;
		}

		@Override
		public int hashCode() {
			final int prime = 0x1f;
			int result = 1;
			result = prime * result + ((host == null) ? 0 : host.hashCode());
			result = prime * result + port;
			result = prime * result + priority;
			result = prime * result + weight;
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (obj == null) {
				return false;
			}
			if (getClass() != obj.getClass()) {
				return false;
			}
			Target other = (Target) obj;
			if (host == null) {
				if (other.host != null) {
					return false;
				}
			} else if (!host.equals(other.host)) {
				return false;
			}
			if (port != other.port) {
				return false;
			}
			if (priority != other.priority) {
				return false;
			}
			if (weight != other.weight) {
				return false;
			}
			return true;
		}

		@Override
		public int compareTo(Target another) {
			// Lower priority sorts first, and within equal priority the higher weight sorts first;
			// e.g. weights 60 and 5 at priority 10 put 60 before 5. Targets that differ only in
			// host or port compare as 0.
			int result = priority - another.priority;
			if (result == 0) {
				result = another.weight - weight;
			}
			return result;
		}

		@Override
		public String toString() {
			return priority + " " + weight + " " + port + " " + host;
		}

	}
